package com.lanmera.outgame.dialog;

import com.lanmera.util2.DateFormatter;

import java.util.Date;

/**
 * One row of a bank history: the record's index on the server, the other account, the amount and
 * its time.
 */
public class StatisticRecord {

	public int index;
	public String username;
	public String money;
	/** The time as shown in the list. */
	public String time;
	/** The time as the server sent it. */
	public String rawDateTime;

	/**
	 * @param owner the history dialog that lists the record
	 */
	public StatisticRecord(BankHistoryDialog owner) {
	}

	/**
	 * Keeps the server's "dd/MM/yyyy HH:mm:ss" text and shows it as "HH:mm dd/MM"; text in another
	 * form is shown as it is.
	 */
	public void parseDateTime(String text) {
		rawDateTime = text;
		Date date = DateFormatter.parseDate(text, "dd/MM/yyyy HH:mm:ss");
		time = date != null ? DateFormatter.formatDate(date, "HH:mm dd/MM") : text;
	}

	@Override
	public String toString() {
		return time + "   " + username + "   " + money;
	}
}
