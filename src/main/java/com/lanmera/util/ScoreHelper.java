/*
 * Reads and writes a player's score in one of two variables, "coin" or "gold", and copies both
 * values into payment and wallet models. loadScoreType sets the shared scoreType flag that
 * writeScore and readScore branch on; for values other than 0 and 1, writeScore writes nothing and
 * readScore returns -1.
 */
package com.lanmera.util;

import a.a.d.b_2;
import a.a.d.c.e;
import a.a.d.f;
import com.lanmera.net.events.model.PaymentInfo;
import com.lanmera.e.uservariables.model.UserVariables;

public class ScoreHelper {
	/**
	 * Score type:
	 * + 0 => read/write the "coin" variable
	 * + 1 => read/write the "gold" variable
	 */
	public static byte scoreType = 0;

	public static void readPaymentInfo(com.e.b.a.a.b response, PaymentInfo payment) {
		if (response.b("gold")) {
			payment.coin = response.g("gold").toString();
		}
		if (response.b("coin")) {
			payment.gold = response.h("coin").toString();
		}
	}

	public static void readWalletInfo(f data, UserVariables user) {
		if (data.b("gold")) {
			// Each key is copied only when data.b reports it present, so an absent key leaves the
			// user's previous balance or chips.
			user.balance = data.a("gold").d().intValue();
		}
		if (data.b("coin")) {
			user.chips = data.a("coin").e().longValue();
		}
	}

	/**
	 * Loads the score type from the "c" buddy variable; resets it to 0 when there is no buddy.
	 */
	public static void loadScoreType(b_2 buddy) {
		if (buddy != null) {
			a.a.d.c.b value = buddy.b("c");
			// A buddy without a "c" variable keeps the previous scoreType instead of resetting it.
			if (value != null) {
				scoreType = (byte) value.d().intValue();
			}
		} else {
			scoreType = 0;
		}
	}

	public static void writeScore(f data, long s) {
		if (scoreType == 1) {
			a.a.d.c.f xuMember = data.a("gold");
			// The new entry reuses the old member's a() and b() and swaps in the value; the int
			// cast wraps large scores, so 3000000000 becomes -1294967296.
			data.a(new e(xuMember.a(), new Integer((int) s), xuMember.b()));
		} else if (scoreType == 0) {
			a.a.d.c.f vMember = data.a("coin");
			data.a(new e(vMember.a(), new Double(s), vMember.b()));
		}
	}


	/**
	 * Read score from buddy variable, -1 when it is missing
	 */
	public static long readScore(f buddy) {

		if (scoreType == 1) {
			a.a.d.c.f member = buddy.a("gold");
			if (member != null) return member.d().intValue();
		} else if (scoreType == 0) {
			a.a.d.c.f member = buddy.a("coin");
			if (member != null) return member.e().longValue();
		}

		return -1;
	}

	public static long readScoreByType(f buddy, int type) {

		// Same lookup as readScore, but with the type passed in, so scoreType is neither read nor
		// changed.
		if (type == 1) {
			a.a.d.c.f member = buddy.a("gold");
			if (member != null) return member.d().intValue();
		} else if (type == 0) {
			a.a.d.c.f member = buddy.a("coin");
			if (member != null) return member.e().longValue();
		}

		return -1;
	}

}
