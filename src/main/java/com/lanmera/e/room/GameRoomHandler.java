/*
 * Turns server extension responses into model objects for registered listeners, and builds
 * outgoing extension requests. The dispatcher picks a parser by command name. Each parser reads
 * keyed values from the parameter object, usually as parallel arrays joined by index, and hands
 * the result to a notify method. Each notify method walks the listener registry inherited from
 * BaseController and calls only listeners that implement the matching interface. The public
 * request methods post requests on the same event bus, and several of them reuse a command name
 * whose reply the dispatcher handles.
 */
package com.lanmera.e.room;

import a.a.b_2;
import com.e.b.a.a.b;
import com.e.b.a.a.f;
import com.e.b.b.c;
import com.lanmera.net.BaseController;
import com.lanmera.net.PresenceStatus;
import com.lanmera.e.listeners.Listener;
import com.lanmera.model.BytePair;
import com.lanmera.model.ResponseData;
import com.lanmera.model.StateFlags;
import com.lanmera.model.StatsRecord;
import com.lanmera.outgame.view.game.MinBetItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class GameRoomHandler extends BaseController {

    public GameRoomHandler(b_2 appContext) {
        super(appContext);
    }
    
	@Override
	public void registerListeners() {
		this.eventBus.a("extensionResponse", this);
		this.eventBus.a("userFindResult", this);
	}
	
	@Override
	public void unregisterListeners() {
		this.eventBus.b("extensionResponse", this);
		this.eventBus.b("userFindResult", this);
	}

	/**
	 * Only "rlg" is compared case-sensitively; the other commands and both event names match in
	 * any case. Commands not listed here are ignored.
	 */
	@Override
	public void a(a.a.c.a_2 event) throws c {
		if ("extensionResponse".equalsIgnoreCase(event.a())) {
			String cmd = event.c().get("cmd").toString();
			b params = (b) event.c().get("params");
			if("lg".equalsIgnoreCase(cmd)){
				this.handleRoundResult(params);
			}else if("rlg".equals(cmd)){
				this.handleRewardResult(params);
			}else if ("fr".equalsIgnoreCase(cmd)) {
				this.handleRoomInfo(params);
			}else if("o_rog".equalsIgnoreCase(cmd)){
				this.handleRoomCode(params);
			}else if("gv".equalsIgnoreCase(cmd)){
				this.handleNameList(params);
			}else if("gmbl".equalsIgnoreCase(cmd)){
				this.handleMemberList(params);
			}
		}else if ("userFindResult".equalsIgnoreCase(event.a())) {
			// The collection is cast unchecked, so at run time it must actually be a List.
			Collection users = (Collection)event.c().get("users");
            this.notifyPlayerList((List<a.a.d.f>) users);
		}
	}
	
	private void handleNameList(b params){
		// Starts empty, so listeners get an empty list rather than nothing when "cl" is absent.
		List<String> names = new ArrayList<String>();
		if(params.b("cl")){
			names = (List<String>) params.p("cl");
		}
		this.notifyNameList(names);
	}
	
	private void handleRewardResult(b params){
		// Each array stays null when its key is missing. The pair is built and delivered either
		// way, so listeners must handle null fields.
		byte[] receiptCode = null;
		if(params.b("rc")){
			receiptCode = params.l("rc");
		}
	    
	    byte[] newGold = null;
	    if(params.b("ng")){
	    	newGold = params.l("ng");
	    }		
		
	    BytePair bytePair = new BytePair();
	    bytePair.keyBytes = receiptCode;
	    bytePair.valueBytes = newGold;
	    this.notifyRewardResult(bytePair);		
	}
	
	/**
	 * Builds one StatsRecord per entry of the "rl" sub-object, joining seven sources by index. The
	 * count comes from "id": with three ids, records 0, 1 and 2 each read index i of every source,
	 * so every other source must be at least that long. A missing "rl", or a missing id, level or
	 * stake source, yields an empty list. "mxr" and "cl" must be present whenever the other five
	 * are.
	 */
	@SuppressWarnings("unchecked")
	private List<StatsRecord> parseRoundItems(b params){
		List<StatsRecord> list = new ArrayList<StatsRecord>();
		b infoMsg = params.r("rl");
		if(infoMsg != null){
		    byte[] ids = infoMsg.l("id");
		    List<Short> minLevels = (List<Short>) infoMsg.m("mil");
		    List<Short> maxLevels = (List<Short>) infoMsg.m("mxl");
		    List<Long> minStakes = (List<Long>) infoMsg.o("mib");
		    List<Long> maxStakes = (List<Long>) infoMsg.o("mxb");
		    byte[] ranks = infoMsg.l("mxr");
		    byte[] tiers = infoMsg.l("cl");
		    if(ids == null || minLevels == null || maxLevels == null
		    		|| minStakes == null || maxStakes == null){
		    	return list;
		    }
		    int itemSize = ids.length;
		    for(int i=0;i<itemSize;i++){
		    	StatsRecord statsRecord = new StatsRecord();
		    	// Setter names differ from the source keys: the "mil" and "mxl" levels become
		    	// width and height, and the "mib" and "mxb" stakes become start and end time.
		    	statsRecord.setKind(ids[i]);
		    	statsRecord.setWidth(minLevels.get(i));
		    	statsRecord.setHeight(maxLevels.get(i));
		    	statsRecord.setStartTime(minStakes.get(i));
		    	statsRecord.setEndTime(maxStakes.get(i));
		    	statsRecord.setRank(ranks[i]);
		    	statsRecord.setTier(tiers[i]);
		    	list.add(statsRecord);
		    }
		}
		return list;
	}
	
	/**
	 * Requires the "gl" sub-object; if r yields null for it, the first gameLog read throws a
	 * NullPointerException. Maps "s" to name, and from the log "r" to data, "n" to keys, "tn" to
	 * values, "rc" to signature and "ng" to hash.
	 */
	private ResponseData parseRoundData(b params, List<StatsRecord> statsRecords){
		String gameSystemData = params.j("s");
		
		List<String> nicknames = new ArrayList();
		List<String> avatars = new ArrayList();
		b gameLog = params.r("gl");
		
	    byte[] resultBytes = gameLog.l("r");
	    List<String> nicknameList = (List<String>) gameLog.p("n");
	    List<String> avatarList = (List<String>) gameLog.p("tn");
	    byte[] signature = gameLog.l("rc");
	    byte[] newGold = gameLog.l("ng");
    
	    ResponseData responseData = new ResponseData();
	    responseData.name = gameSystemData;
	    responseData.data = resultBytes;
	    responseData.keys = nicknameList;
	    responseData.values = avatarList;
	    responseData.signature = signature;
	    responseData.hash = newGold;
	    return responseData;
	}
	
	/**
	 * Parses the stats records and the round data from the same parameters, then passes both to
	 * RoundResultListener implementers. This is the reply path for the "lg" command that login
	 * sends.
	 */
	public void handleRoundResult(b params){
		List<StatsRecord> roundItems = this.parseRoundItems(params);
		ResponseData responseData = this.parseRoundData(params, roundItems);
	    this.notifyRoundResult(responseData, roundItems);	
	}
	
	/**
	 * Builds one StateFlags per entry of the "uc" array, joining seven sources by index.
	 */
	private void handleRoomInfo(b params){
		String groupCode = params.j("g");
		byte[] userTypes = params.l("uc");
		
		// The values come either as an int array ("cil") or as a byte array ("ci")
		List<Integer> collects = null;
		// "cil" wins when it is present. Otherwise "ci" must be present, because its length is
		// read directly.
		if(params.b("cil")){
			collects = (List<Integer>)params.n("cil");
		}else{
			byte[] collectBytes = params.l("ci");
			collects = new ArrayList<Integer>();
			for(int i=0;i<collectBytes.length;i++){
				// The byte is sign-extended, so a byte of -1 becomes -1, not 255.
				Integer collectInt = new Integer((int)collectBytes[i]);
				collects.add(collectInt);
			}
		}

		
		List<Integer> minBets = (List<Integer>)params.n("mb");
		byte[] userLevels = params.l("um");
		List<Integer> inScores = (List<Integer>)params.n("i");
		List<Boolean> enables = (List<Boolean>) params.k("p");
		List<Boolean> lockeds = (List<Boolean>) params.k("s");

		List<StateFlags> stateFlags = new ArrayList<StateFlags>();
		// Any missing source still produces a callback, with an empty list and the group code,
		// instead of a partial result. Otherwise the count comes from "uc", and every other source
		// must be at least that long.
		if(userTypes == null || collects == null || minBets == null || userLevels == null
				|| inScores == null || enables == null || lockeds == null){
			this.notifyRoomInfo(stateFlags, groupCode);
			return;
		}
		int itemSize = userTypes.length;
		for(int i=0;i<itemSize;i++){
			StateFlags stateFlag = new StateFlags();
			// Sources map to fields as follows: "uc" to type, the counts to count, "mb" to limit,
			// "um" to mode, "i" to score, "p" to enabled and "s" to locked.
			stateFlag.setType(userTypes[i]);
			stateFlag.setCount(collects.get(i));
			stateFlag.setLimit(minBets.get(i));
			stateFlag.setMode(userLevels[i]);
			stateFlag.setScore(inScores.get(i));
			stateFlag.setEnabled(enables.get(i));
			stateFlag.setLocked(lockeds.get(i));
			stateFlags.add(stateFlag);
		}
		this.notifyRoomInfo(stateFlags, groupCode);
	}
	
	private void handleRoomCode(b params){
		// Prefers "r" over "g" and falls back to an empty string when neither key exists. For
		// example, params holding only "g" = "A1" yield "A1".
		String code = "";
		if(params.b("r")){
			code = params.j("r");
		}else if(params.b("g")){
			code = params.j("g");
		}
		this.notifyRoomCode(code);
	}
	
	/**
	 * Builds one MinBetItem per bet in "mbl", which must be present. An item is enabled unless
	 * "embl" exists and lacks its bet. An item is VIP-only when its flag byte is non-zero. For
	 * example, bets [100, 500] with "embl" [500] and flags {1, 0} give 100 as disabled and
	 * VIP-only, and 500 as enabled and not VIP-only.
	 */
	private void handleMemberList(b params){
		String roomCode = params.j("gc");
		Collection<Integer> memberBets = params.n("mbl");
		Collection<Integer> enabledBets = params.n("embl");
		byte[] memberLevels = params.l(PresenceStatus.VIP_FLAGS_KEY);
		List<MinBetItem> infoItems = new ArrayList<MinBetItem>();
		Iterator<Integer> it = memberBets.iterator();
		// The flag bytes line up with the bet list by index
		int index = 0;
		while(it.hasNext()){
			Integer memberBet = it.next();
			MinBetItem infoItem = new MinBetItem();
			infoItem.minBet = memberBet;
			infoItem.enabled = true;
			if(enabledBets != null){
               boolean enabled = enabledBets.contains(memberBet);
               infoItem.enabled = enabled;
			}
			
			// An absent or empty flag array leaves vipOnly at the MinBetItem default. A non-empty
			// one must be at least as long as the bet list.
			if(memberLevels != null && memberLevels.length>0){
				infoItem.vipOnly = memberLevels[index]!=0;
			}
			infoItems.add(infoItem);
			index += 1;
		}
		this.notifyMemberList(roomCode, infoItems);
	}
	
    /**
     * Hands the list on through a raw List cast, so listeners receive the event's own list object
     * with whatever elements it held.
     */
    private void notifyPlayerList(List<a.a.d.f> users){
    	for(Listener listener: this.listenerRegistry.getListeners()){
    		if(!(listener instanceof PlayerListListener)){
    			continue;
    		}
    		((PlayerListListener)listener).onPlayersReceived((List) users);
    	}
    }	
	
    private void notifyNameList(List<String> names){
    	for(Listener listener: this.listenerRegistry.getListeners()){
    		if(!(listener instanceof NameListListener)){
    			continue;
    		}
    		((NameListListener)listener).onNamesReceived(names);
    	}
    }	
    
    private void notifyRewardResult(BytePair bytePair){
    	for(Listener listener: this.listenerRegistry.getListeners()){
    		if(!(listener instanceof RoundResultListener)){
    			continue;
    		}
    		((RoundResultListener)listener).onRewardResult(bytePair);
    	}
    }
    
    private void notifyRoundResult(ResponseData responseData, List<StatsRecord> rounds){
    	// Iterates over a copy of the registry, so listeners added or removed during a callback do
    	// not disturb this loop. The other notify methods walk the registry's collection directly.
    	for(Listener listener: new ArrayList<Listener>(this.listenerRegistry.getListeners())){
    		if(!(listener instanceof RoundResultListener)){
    			continue;
    		}
    		((RoundResultListener)listener).onRoundResult(responseData, rounds);
    	}
    }	
    
    /**
     * Room info goes to PlayerListListener, the same interface that receives user-find results.
     */
    private void notifyRoomInfo(List<StateFlags> stateFlags, String groupCode){
    	for(Listener listener: this.listenerRegistry.getListeners()){
    		if(!(listener instanceof PlayerListListener)){
    			continue;
    		}
    		((PlayerListListener)listener).onRoomInfoReceived(stateFlags, groupCode);
    	}
    }	
    
    private void notifyRoomCode(String code){
    	for(Listener listener: this.listenerRegistry.getListeners()){
    		if(!(listener instanceof RoomCodeListener)){
    			continue;
    		}
    		((RoomCodeListener)listener).onRoomCode(code);
    	}
    }    
    
    private void notifyMemberList(String groupCode, List<MinBetItem> items){
    	for(Listener listener: this.listenerRegistry.getListeners()){
    		if(!(listener instanceof MemberListListener)){
    			continue;
    		}
    		((MemberListListener)listener).onMembersReceived(groupCode, items);
    	}
    }    

    public void joinRoom(final String roomCode){    
    	f params = new f();
    	params.a("g", roomCode);
    	a.a.f.c extRequest = new a.a.f.c("jlr", params);
        this.eventBus.a(extRequest);      	
    }
	
    /**
     * Sends "gv" with no parameters; a "gv" reply is parsed by handleNameList.
     */
    public void requestVersion(){    	
    	f params = new f();
    	a.a.f.c extRequest = new a.a.f.c("gv", params);
        this.eventBus.a(extRequest);      	
    }
    
    /**
     * Sends the string under "s" as command "lg", whose reply handleRoundResult parses.
     */
    public void login(final String str){
    	f params = new f();
    	params.a("s", str);
        a.a.f.c request = new a.a.f.c("lg", params);
        this.eventBus.a(request);
    }
    
    /**
     * Same shape as login but with "rlg"; its reply reaches handleRewardResult.
     */
    public void relogin(final String str){
    	f params = new f();
    	params.a("s", str);
        a.a.f.c request = new a.a.f.c("rlg", params);
        this.eventBus.a(request);
    }
    
	/**
	 * The target object travels as the third constructor argument alongside the empty parameters.
	 * An "fr" reply is parsed by handleRoomInfo.
	 */
	public void requestFriendList(final a.a.d.b_2 friend) {
		f params = new f();
		a.a.f.c request = new a.a.f.c("fr", params, friend);
		this.eventBus.a(request);
	}
	
	public void requestFriendListFiltered(final a.a.d.b_2 friend, final short flags, final int gameType){
		f params = new f();
		params.a("p", flags);
		// A gameType of zero or less leaves out "ci", while the flags under "p" are sent every
		// time.
		if(gameType>0){
			params.a("ci", gameType);
		}
		final a.a.f.c request = new a.a.f.c("fr", params, friend);
		this.eventBus.a(request);
	}
	
	public void createRoom(final boolean sl, final int setLevel, final int minBet, final String password, final boolean inviterOnly, final a.a.d.b_2 target){
		// Passing a null group code means "gc" is left out of the request.
		this.createRoomWithGroup(sl, setLevel, minBet, password, inviterOnly, null, target);
	}
		
	public void createRoomWithGroup(final boolean sl, final int setLevel, final int minBet, final String password,
			final boolean inviterOnly, final String groupCode, final a.a.d.b_2 target) {
		// Optional keys are written only when set: "gc" if non-null, "sl" and "i" if true, and
		// "mu" if setLevel is positive. "b" and "p" are always written.
		f dataWriter = new f();
        if(groupCode != null){
            dataWriter.a("gc", groupCode);
        }

        if(sl){
            dataWriter.a("sl", sl);
        }

        if(setLevel >0){
            // Narrowing to byte wraps values above 127, so a setLevel of 300 is sent as 44.
            dataWriter.a("mu", (byte)setLevel);
        }

        dataWriter.a("b", minBet);
        dataWriter.a("p", password);
        
        if(inviterOnly){
            dataWriter.a("i", inviterOnly);
        }
        
		final a.a.f.c request = new a.a.f.c("cr", dataWriter, target);
		this.eventBus.a(request);		
	}
	
	public void openRoom(String session, byte mode){
    	f params = new f();
    	params.a("s", session);
    	// Besides session and mode, every call sends "v" as 1 and "testMode" as false. An "o_rog"
    	// reply is handled by handleRoomCode.
    	params.a("v", 1);
    	params.a("a", mode);
    	params.a("testMode", false);
        a.a.f.c request = new a.a.f.c("o_rog", params);
        this.eventBus.a(request);		
	}
	
	public void requestGamble(final String groupCode) {
		f params = new f();
		params.a("gc", groupCode);
		// A "gmbl" reply is parsed by handleMemberList.
		final a.a.f.c request = new a.a.f.c("gmbl", params);
		this.eventBus.a(request);
	}	
	
	public void requestPower(final int power, final a.a.d.b_2 buddy){
    	f params = new f();
    	// The power is narrowed to byte, so 200 is sent as -56.
    	params.a("p", (byte) power);
        a.a.f.c request = new a.a.f.c("pwr", params, buddy);
        this.eventBus.a(request);
	}

    /**
     * The methods from here on are aliases that forward their arguments unchanged. load(String),
     * requestGame and requestGroup send "lg", cancelRequest sends "rlg", and subscribe sends
     * "gmbl".
     */
    public void createTable(boolean sl, int setLevel, int minBet, String password, boolean inviterOnly,
            a.a.d.b_2 target) {
        createRoom(sl, setLevel, minBet, password, inviterOnly, target);
    }

    public void createTable(boolean sl, int setLevel, int minBet, String password, boolean inviterOnly,
            String groupCode, a.a.d.b_2 target) {
        createRoomWithGroup(sl, setLevel, minBet, password, inviterOnly, groupCode, target);
    }

    public void joinBoard(a.a.d.b_2 room) {
        requestFriendList(room);
    }

    public void loadRooms(a.a.d.b_2 room, short flags, int gameType) {
        requestFriendListFiltered(room, flags, gameType);
    }

    public void load() {
        requestVersion();
    }

    public void load(String gameCode) {
        login(gameCode);
    }

    public void requestGame(String gameCode) {
        login(gameCode);
    }

    public void requestGroup(String gameCode) {
        login(gameCode);
    }

    public void cancelRequest(String gameCode) {
        relogin(gameCode);
    }

    public void requestRoom(String roomCode) {
        joinRoom(roomCode);
    }

    public void requestData(String session, byte mode) {
        openRoom(session, mode);
    }

    public void subscribe(String groupCode) {
        requestGamble(groupCode);
    }
}
