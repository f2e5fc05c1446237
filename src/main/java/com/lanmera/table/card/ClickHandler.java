/*
 * Reacts to click events from the card views of one ArrangeGroup: a mapped event of type 1000
 * toggles the selection of the card stored under "c", plays a click sound and, if the group's
 * forwardEvents is set, passes the event to its controller.
 */
package com.lanmera.table.card;

import com.lanmera.util2.SoundPlayer;
import com.lanmera.ui.event.EventHandler;
import com.lanmera.ui.event.MappedEvent;
import com.lanmera.ui.event.SimpleEvent;
import com.lanmera.core.ui.widget.card.Card;

class ClickHandler implements EventHandler {

    final ArrangeGroup owner;


    ClickHandler(ArrangeGroup owner) {
        this.owner = owner;
    }

    @Override
    public void handle(SimpleEvent event) {

    }

    @Override
    public void handle(MappedEvent event) {
        // 1000: a card was clicked
        if (event.getType() == 1000) {
            Card card = (Card) event.getValue("c");
            card.setSelected(!card.isSelected());
            SoundPlayer.play("sound/audio_btn_click.mp3");
            if(owner.forwardEvents) {
                owner.getController().handle(event);
            }
        }

    }

}
