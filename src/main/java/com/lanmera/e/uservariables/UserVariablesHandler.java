/*
 * Turns "userVariablesUpdate" events into UserVariables for listeners. onStart and onStop pass
 * that key and this handler to eventBus.a and eventBus.b. a(...) takes the event's "user" object,
 * and parseUserVariables fills a UserVariables from it and hands the result to
 * dispatchUserVariables, which calls every listener in targets.
 */
package com.lanmera.e.uservariables;

import a.a.b_2;

import a.a.c.a_2;
import a.a.d.f;

import com.e.b.a.a.b;
import com.e.b.b.c;
import com.lanmera.net.BaseController;
import com.lanmera.e.listeners.Listener;
import com.lanmera.e.uservariables.model.UserVariables;
import com.lanmera.util.ScoreHelper;

import java.util.List;

public class UserVariablesHandler extends BaseController{
	public UserVariablesHandler(b_2 context) {
		super(context);
	}

	@Override
	public void onStart() {
		eventBus.a("userVariablesUpdate", this);
	}

	@Override
	public void onStop() {
		eventBus.b("userVariablesUpdate", this);
	}

	@Override
	public void a(a_2 data) throws c {
		String evType = data.a();
		if ("userVariablesUpdate".equalsIgnoreCase(evType)) {
			f buddy = (f) data.c().get("user");
			parseUserVariables(buddy);
		}
	}

	private void dispatchUserVariables(UserVariables data) {
		List<Listener> copy = targets.getListeners();
		// Listeners are cast without a check, so any other Listener type throws
		// ClassCastException.
		for (Listener l : copy) {
			((UserVariablesListener) l).onUserVariables(data);
        }
	}
	
	private void parseUserVariables(f buddy) {
		short level = 0 ;
		String title = null;
		String groupCode = null;
		int points = 0;
		int experience = 0;
		int bonusExp = 0;
		String license = null;
		UserVariables data = new UserVariables();
		String name = buddy.b();
		// Whatever readWalletInfo sets on data stays, because the assignments below never set
		// balance or chips.
		ScoreHelper.readWalletInfo(buddy, data);
		// Level fields are read from buddy.a("lv").g() and point fields from buddy.a("uep").g(),
		// each key only when b(key) is true; otherwise 0 or null stays.
		if (buddy.b("lv")) {
			b levelInfo = buddy.a("lv").g();
			if (levelInfo.b("lv")) {
				level =  levelInfo.f("lv");
			}
			if (levelInfo.b("tle")) {
				title = levelInfo.j("tle");
			}
			if (levelInfo.b("gc")) {
				groupCode = levelInfo.j("gc");
			}
			if (levelInfo.b("lic") ) {
				license = levelInfo.j("lic");
			}
		}
		if (buddy.b("uep")) {
			b expInfo = buddy.a("uep").g();

			if (expInfo.b("uep")) {
                points = expInfo.g("uep").intValue();
            }
			if (expInfo.b("iexp")) {
				experience = expInfo.g("iexp").intValue();
            }
			if (expInfo.b("uexp")) {
				bonusExp = expInfo.g("uexp");
			}
		}
		
		data.name = name;
		data.level = level;
		data.title = title;
		data.groupCode = groupCode;
		data.license = license;
		data.points = points;
		data.experience = experience;
		data.bonusExp = bonusExp;
		dispatchUserVariables(data);
	}
}
