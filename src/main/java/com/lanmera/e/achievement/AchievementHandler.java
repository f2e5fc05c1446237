/*
 * Turns "achd" extension responses into AchievementData for listeners and sends "achd" requests.
 * onStart passes "extensionResponse" and this handler to eventBus.a, and onStop passes them to
 * eventBus.b. In between, a(...) forwards the params of "achd" responses to parseAchievement,
 * which builds one AchievementData and hands it to dispatchAchievement for each listener in
 * targets. The send and request methods put a type, a group code and optionally a user name into
 * an "achd" request passed to eventBus.a.
 */
package com.lanmera.e.achievement;

import a.a.b_2;

import a.a.c.a_2;

import com.e.b.a.a.b;
import com.e.b.a.a.f;
import com.e.b.b.c;
import com.lanmera.net.BaseController;
import com.lanmera.e.achievement.model.AchievementData;
import com.lanmera.e.achievement.model.AchievementItem;
import com.lanmera.e.listeners.Listener;

import java.util.ArrayList;
import java.util.List;

public class AchievementHandler extends BaseController {

	public AchievementHandler(b_2 context) {
		super(context);
	}

	@Override
	public void onStart() {
		eventBus.a("extensionResponse", this);				
	}

	@Override
	public void onStop() {
		eventBus.b("extensionResponse", this);
	}
	
	@Override
	public void a(a_2 event) throws c {
		String eventType = event.a();
		// Event type and command are both compared ignoring case, and any other command is ignored
		// here.
		if ("extensionResponse".equalsIgnoreCase(eventType)) {
			String cmd = event.c().get("cmd").toString();
			b params = (b) event.c().get("params");
			if ("achd".equalsIgnoreCase(cmd)) {
				parseAchievement(params);
			}
		}
    }

	/**
	 * Each key is copied only when params.b is true for it, so an empty response still yields type
	 * 0, a null groupCode, zero counts and no items.
	 */
	private void parseAchievement(b params) {
		byte type = 0;        
        String groupCode = null;
        List<String> nameList = new ArrayList<String>();
        List<String> valueList = new ArrayList<String>();
        int winTotal = 0, loseTotal = 0, drawTotal = 0, quitTotal = 0;
        float point = 0;
        int nextGroupExp = 0;
        int myExp = 0;
        List<AchievementItem> items = new ArrayList<AchievementItem>();
        if (params.b("t")) {
        	type = params.e("t");
        }
        if (params.b("gc")) {
        	groupCode = params.j("gc");
        }

        if (params.b("nl")) {
        	nameList = (List<String>) params.p("nl");
        }
        if (params.b("vl")) {
        	valueList = (List<String>) params.p("vl");
        }
        
        if (params.b("wn")) {
        	winTotal = params.g("wn");
        }
        
        if (params.b("ls")) {
        	loseTotal = params.g("ls");
        }
        
        if (params.b("dr")) {
        	drawTotal = params.g("dr");
        }
        
        if (params.b("q")) {
        	quitTotal = params.g("q");
        }
        
        if (params.b("pt")) {
        	point = params.i("pt");
        }
        
        if (params.b("exp")) {
        	nextGroupExp = params.g("exp");
        }
        
        if (params.b("my")) {
        	myExp = params.g("my");
        }
        if(params.b("nl")){
        	nameList = (List<String>) params.p("nl");
        }
        if(params.b("vl")){
        	valueList = (List<String>) params.p("vl");
        }
                
        // Keys map as wn to wins, ls to losses, dr to draws, q to quits, pt to playTime, exp to
        // exp and my to money.
        AchievementData data = new AchievementData();
        data.type = type;
        data.groupCode = groupCode;
        data.wins = winTotal;
        data.losses = loseTotal;
        data.draws = drawTotal;
        data.quits = quitTotal;
        data.playTime = point;
        data.exp = nextGroupExp;
        data.money = myExp;
        // Names and values pair by index, so [a, b] with [x, y] gives (a, x) and (b, y); a value
        // list shorter than the name list makes get throw IndexOutOfBoundsException.
        for (int i = 0; i < nameList.size(); i ++) {
        	AchievementItem item = new AchievementItem();
        	item.name = nameList.get(i);
        	item.value = valueList.get(i);
        	items.add(item);
        }
        // Both fields share one list object.
        data.items = data.achievements = items;
        dispatchAchievement(data);
        
	}
	
	private void dispatchAchievement(AchievementData data) {
		List<Listener> copy = targets.getListeners();
		// Listeners are cast without a check, so a non-AchievementListener in targets throws
		// ClassCastException and stops the loop.
		for (Listener l : copy) {
			((AchievementListener) l).onAchievement(data);
        }
	}

	public void sendAchievement(byte type, String groupCode) {
		f dw = new f();
        dw.a("t", type);
        dw.a("gc", groupCode);
        a.a.f.c request = new a.a.f.c("achd", dw);
        eventBus.a(request);
	}
	
	/**
	 * Same as sendAchievement, plus a "u" entry holding buddyName.
	 */
	public void sendAchievementWithUser(byte type, String groupCode, String buddyName) {
		f dw = new f();
		dw.a("u", buddyName);
        dw.a("t", type);
        dw.a("gc", groupCode);
        a.a.f.c request = new a.a.f.c("achd", dw);
        eventBus.a(request);
	}

	public void requestAchievement(byte type, String groupCode) {
		sendAchievement(type, groupCode);
	}

	public void requestAchievementData(byte type, String groupCode, String buddyName) {
		sendAchievementWithUser(type, groupCode, buddyName);
	}
}
