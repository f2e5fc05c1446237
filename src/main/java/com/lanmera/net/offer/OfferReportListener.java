package com.lanmera.net.offer;

import com.lanmera.e.lobby.ActionResultListener;

/**
 * Told the server's answer to an offer state report (command csia): the offer id, whether it was
 * accepted, the server's message, and the point credited (0 when none). The offer service tells
 * it as an action result.
 */
public interface OfferReportListener extends ActionResultListener {
    void onReportResult(int offerId, boolean success, String message, int point);

    @Override
    default void onActionResult(int item, boolean success, String reason, int redirectItem) {
        onReportResult(item, success, reason, redirectItem);
    }
}
