package com.lanmera.e.playercontrol;

import a.a.b_2;
import a.a.c.a_2;

import com.e.b.a.a.b;
import com.e.b.a.a.f;
import com.e.b.b.c;
import com.fentalix.xgame.XGameApp;
import com.lanmera.billing.BillingManager;
import com.lanmera.net.BaseController;
import com.lanmera.e.listeners.Listener;
import com.lanmera.e.playercontrol.model.ItemSlot;
import com.lanmera.e.playercontrol.model.ResourceEntry;
import com.lanmera.e.playercontrol.model.TroopInfo;
import com.lanmera.e.playercontrol.model.UnitInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PlayerControlHandler extends BaseController {

	public PlayerControlHandler(b_2 appContext) {
		super(appContext);
	}

	@Override
	public void onStart() {
		client.a("extensionResponse", this);
	}

	@Override
	public void onStop() {
		client.b("extensionResponse", this);
	}

	/**
	 * The "p_" commands match ignoring case, but "usgb" must match exactly; unknown commands are
	 * ignored.
	 */
	@Override
	public void a(final a_2 connection) throws c {
		if ("extensionResponse".equalsIgnoreCase(connection.a())) {
			String command = connection.c().get("cmd").toString();
			b params = (b) connection.c().get("params");
			if ("p_ctl".equalsIgnoreCase(command)) {
				handleControl(params);
			} else if ("p_lc".equalsIgnoreCase(command)) {
				removeTarget(params);
			} else if ("p_bc".equalsIgnoreCase(command)) {
				handleBroadcastChange(params);
			} else if ("p_bakuc".equalsIgnoreCase(command)) {
				setTarget(params);
			} else if ("usgb".equals(command)) {
				addTarget(params);
			}
		}
	}

	/********************* Handle Request *********************************/
	private void setTarget(b params) {
		String url = params.j("url");
		notifyUrl(url);
	}

	private void notifyUrl(String url) {
		for (Listener target : listenerRegistry.getListeners()) {
			((PlayerControlListener) target).onUrl(url);
		}
	}

	private void notifyStatus(boolean on, String msg) {
		for (Listener target : listenerRegistry.getListeners()) {
			((PlayerControlListener) target).onStatus(on, msg);
		}
	}

	private void notifyResources(List<ItemSlot> res) {
		for (Listener target : listenerRegistry.getListeners()) {
			((PlayerControlListener) target).onResources(res);
		}
	}

	/**
	 * Each listener gets units, cells, pairs and ratio in this order before the next listener is
	 * called.
	 */
	private void notifyBoardUpdate(List<UnitInfo> selfUnits,
			List<TroopInfo> cells, List<ResourceEntry> res, float ratio) {
		for (Listener target : listenerRegistry.getListeners()) {
			((PlayerControlListener) target).onUnits(selfUnits);
			((PlayerControlListener) target).onCells(cells);
			((PlayerControlListener) target).onPairs(res);
			((PlayerControlListener) target).onRatioChanged(ratio);
		}
	}

	/**
	 * Builds one ItemSlot per byte in "il", taking the cost and gain at the same index from "cl"
	 * and "gl". Without "il", listeners get an empty list.
	 */
	private void removeTarget(b params) {
		List<ItemSlot> res = new ArrayList<ItemSlot>();
		byte[] items = params.l("il");
		List<Integer> costs = (List<Integer>) params.n("cl");
		List<Integer> gains = (List<Integer>) params.n("gl");
		if (items != null) {
			for (int i = 0; i < items.length; ++i) {
				ItemSlot r = new ItemSlot(items[i], costs.get(i), gains.get(i));
				res.add(r);
			}
		}
		notifyResources(res);
	}

	/**
	 * A missing "su" flag sends no notification at all, while msg may be null.
	 */
	private void handleBroadcastChange(b params) {
		Boolean on = params.d("su");
		String msg = params.j("msg");
		if (on != null) {
			notifyStatus(on, msg);
		}
	}

	/**
	 * Units come from "s" first, then from each "ac" entry keyed by an id from "il". Each such
	 * unit is tagged with the name at the same index in "nl".
	 */
	private void handleControl(b params) {
		f s = (f) params.r("s");
		f c = (f) params.r("c");
		List<UnitInfo> selfUnits = new ArrayList<UnitInfo>();
		List<TroopInfo> cells = new ArrayList<TroopInfo>();
		if (s != null) {
			selfUnits.addAll(parseUnits(s, null));
		}
		if (c != null) {
			List<String> cs = (List<String>) c.p("c");
			List<Short> indexes = (List<Short>) c.m("i");
			List<Float> rs = (List<Float>) c.s("r");
			if (cs != null && indexes != null) {
				for (int i = 0; i < cs.size(); i++) {
					// A cell with no matching ratio gets 0. For example, 3 names and 2 ratios give
					// the third cell 0.
					float r = rs != null && i < rs.size() ? rs.get(i) : 0f;
					cells.add(new TroopInfo(cs.get(i), indexes.get(i), r));
				}
			}
		}

		f ac = (f) params.r("ac");
		List<Short> ids = (List<Short>) params.m("il");
		List<String> names = (List<String>) params.p("nl");
		if (ac != null && ids != null && names != null) {
			// Ids absent from "ac" are skipped, but names still line up with ids by index.
			for (int i = 0; i < ids.size(); ++i) {
				b data = ac.r(ids.get(i).toString());
				if (data != null) {
					selfUnits.addAll(parseUnits(data, names.get(i)));
				}
			}
		}

		// The ratio stays 0 when "bk" is absent.
		float ratio = 0f;
		b bk = params.r("bk");
		if (bk != null) {
			ratio = bk.i("r");
		}

		List<ResourceEntry> res = new ArrayList<ResourceEntry>();
		f bp = (f) params.r("bp");
		if (bp != null) {
			List<String> il = (List<String>) bp.p("il");
			List<String> dl = (List<String>) bp.p("dl");
			// Pairs are built only when both lists exist and have equal length; otherwise the list
			// stays empty.
			if (il != null && dl != null && il.size() == dl.size()) {
				for (int i = 0; i < il.size(); ++i) {
					ResourceEntry r = new ResourceEntry(il.get(i), dl.get(i));
					res.add(r);
				}
			}
		}
		// Listeners always get all four updates, even when every list is empty.
		notifyBoardUpdate(selfUnits, cells, res, ratio);
	}

	/**
	 * Builds units by index from "b", "c", "m" and "s", iterating over the length of "b". Returns
	 * an empty collection when any list is missing.
	 */
	private Collection<UnitInfo> parseUnits(b m, String name) {
		Collection<UnitInfo> units = new ArrayList<UnitInfo>();
		if (m != null) {
			List<Integer> bl = (List<Integer>) m.n("b");
			List<String> cl = (List<String>) m.p("c");
			List<String> ml = (List<String>) m.p("m");
			List<String> dl = (List<String>) m.p("s");

			if (bl != null && cl != null && ml != null && dl != null) {
				for (int i = 0; i < bl.size(); ++i) {
					units.add(new UnitInfo(bl.get(i), cl.get(i), ml.get(i), dl
							.get(i), name));
				}
			}
		}
		return units;
	}

	/********************** Send Request ***************************/

	public void sendTelcoControl(String telco) {
		f params = new f();
		params.a("telco", telco);
		a.a.f.c request = new a.a.f.c("p_ctl", params);
		client.a(request);
	}

	public void sendLaunchCheck() {
		a.a.f.c request = new a.a.f.c("p_lc",
				new f());
		client.a(request);
	}

	public void sendBroadcastCode(byte bid) {
		f params = new f();
		params.a("i", bid);
		a.a.f.c request = new a.a.f.c("p_bc", params);
		client.a(request);
	}

	public void sendClickCell(String cName, String type, short id, String uuid) {
		f params = new f();
		params.a("c", cName);
		params.a("s", type);
		params.a("i", id);
		// "ri" is sent only for a non-blank uuid; a whitespace-only uuid counts as absent.
		if (uuid != null && uuid.trim().length() > 0) {
			params.a("ri", uuid);
		}
		a.a.f.c request = new a.a.f.c("p_cc", params);
		client.a(request);
	}

	public void sendUsage(List<String> pd, List<String> ps) {
		b params = f.f();
		params.b("pdl", pd);
		params.b("psl", ps);
		a.a.f.c request = new a.a.f.c("usgb", params);
		client.a(request);
	}

	/**
	 * Does nothing when "il" is missing or no screen is set.
	 */
	public void addTarget(b params) {
		List<String> consumes = (List<String>) params.p("il");
		if (consumes != null) {
			BillingManager currentScreen = XGameApp.getInstance().getScreen();
			if (currentScreen != null) {
				currentScreen.consumeProducts(consumes);
			}
		}
	}

	public void refresh() {
		sendLaunchCheck();
	}

	public void report(List<String> pd, List<String> ps) {
		sendUsage(pd, ps);
	}

	public void setNetworkName(String telco) {
		sendTelcoControl(telco);
	}

	public void submitCard(String cName, String type, short id, String uuid) {
		sendClickCell(cName, type, id, uuid);
	}
}
