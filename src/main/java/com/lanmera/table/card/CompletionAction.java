/*
 * Ends an ArrangeGroup animation: restores the saved input flags, clears the animating flag, runs
 * and clears onComplete while ignoring its exceptions, and returns true so the action finishes.
 */
package com.lanmera.table.card;

import com.badlogic.gdx.scenes.scene2d.Action;

class CompletionAction extends Action {

    final ArrangeGroup owner;


    CompletionAction(ArrangeGroup owner) {
        super();
        this.owner = owner;
    }

    @Override
    public boolean act (float delta) {
        owner.restoreFlags();
        owner.animating = false;
        if (owner.onComplete != null) {
            try {
                owner.onComplete.run();
            } catch (Exception e) {

            }
            owner.onComplete = null;
        }
        return true;
    }
}
