/*
 * String tables of asset names, indexed by side 0 or 1; each two-row table lists seven codes per
 * side in the same column order as pieceNames, and the take tables append "take" to the matching
 * code.
 */
package com.lanmera.xiangqi;

public interface PieceCodes {
	public final static String[] indexCodes = {"00", "01"};
	public final static String[] takeCodes = {"00take", "01take"};

	public final static String[] shadeCodes = {"00shade", "01shade"};
	public final static String[] selectIconNames = {"co_select_quantrang", "co_select_quando"};

	/**
	 * Each code is a kind digit followed by the row index, so row 1, column 0 gives "21".
	 */
	public final static String[][] pieceCodes = {
			{"20", "30", "40", "50", "60", "70", "10"},
			{"21", "31", "41", "51", "61", "71", "11"}
	};

	public final static String[][] takePieceCodes = {
			{"20take", "30take", "40take", "50take", "60take", "70take", "10take"},
			{"21take", "31take", "41take", "51take", "61take", "71take", "11take"}
	};

	public final static String[] pieceNames = {"sy", "tinh", "xe", "phao", "ma", "tot", "tuo'ng"};
}
