package com.lanmera.net.offer;

import com.lanmera.e.listeners.Listener;

/**
 * Told the server's answer to an offer state report (command csia): the offer id, whether it was
 * accepted, the server's message, and the point credited (0 when none).
 */
public interface OfferReportListener extends Listener {
    void onReportResult(int offerId, boolean success, String message, int point);
}
