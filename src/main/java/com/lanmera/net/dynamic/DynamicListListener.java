/*
 * Lets a page take event-list replies under page-named methods. Each default override passes its
 * arguments, in the same order, to one abstract method, so a page only implements the named ones;
 * overriding a default breaks that forwarding. In UiModule's reply dispatch, a detail reply goes
 * to onDynamicDetailsLoaded, a list reply (listType 1) to onDynamicListLoaded, a vote result to
 * onVoteResultLoaded, and the submitAnswers reply to onActionResult.
 */
package com.lanmera.net.dynamic;

import com.lanmera.protocol.game.MatchDetail;
import com.lanmera.protocol.game.RoomList;
import com.lanmera.protocol.game.TableInfo;

/**
 * The event page's list listener: each event list callback reaches the page under its own name.
 */
public interface DynamicListListener extends com.lanmera.e.items.DynamicListListener {

    void onDynamicListLoaded(TableInfo tableInfo);

    void onDynamicDetailsLoaded(MatchDetail details);

    void onVoteResultLoaded(RoomList voteResult);

    void onActionResult(int errorCode, boolean isSuccess);

    void onErrorShown(boolean closeMenu, int errorCode, byte errorType, String errorMessage);

    void onWarningShown(boolean closeMenu, int errorCode, byte warnType, String warningMessage);

    @Override
    default void onTableInfo(TableInfo data) {
        onDynamicListLoaded(data);
    }

    @Override
    default void onMatchDetail(MatchDetail item) {
        onDynamicDetailsLoaded(item);
    }

    @Override
    default void onRoomList(RoomList data) {
        onVoteResultLoaded(data);
    }

    /**
     * The generic names item and index carry the error code and success flag, in the order
     * UiModule passes them.
     */
    @Override
    default void onProgress(int item, boolean index) {
        onActionResult(item, index);
    }

    @Override
    default void onStateUpdated(boolean isAlert, int id, byte content, String data) {
        onErrorShown(isAlert, id, content, data);
    }

    @Override
    default void onStateChanged(boolean isAlert, int id, byte content, String data) {
        onWarningShown(isAlert, id, content, data);
    }
}
