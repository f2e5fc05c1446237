/*
 * Lays out where each seat of a card table is drawn and maps seat ids to those screen slots. The
 * constructor first calls reset, which builds Transforms into a ten-slot array from the screen
 * size, ScreenScale factors and the table's maximum player count. It then calls initSeatSlots,
 * which points each 1-based seat id at a slot and lists the slots in seating order. When
 * isStarted() is false, the current player's seat is rotated onto a fixed slot; otherwise ids map
 * to fixed slots. previousSeat and nextSeat walk that order cyclically and map the neighbouring
 * slot back to a seat id.
 */
package com.lanmera.d.g.e;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.lanmera.core.GameConfig;
import com.lanmera.d.board.TableInfo;
import com.lanmera.app.assets.ScreenScale;
import com.lanmera.ui.GameStage;

import java.util.ArrayList;

public class PositionManager {

	/**
	 * Returned by previousSeat/nextSeat when no seat id holds the wanted slot. Seat ids
	 * start at 1, so 0 never names a real seat.
	 */
	static public int notFound = 0;
	/**
	 * Supplies the room state and game controller whose maximum player count and pending phase
	 * pick both the layout and the seat mapping.
	 */
	private GameStage			controller;
	/**
	 * Slots in seating order, filled only by initSeatSlots for 2, 4, 5, 6 and 10 seat tables;
	 * previousSeat and nextSeat step through it with wrap-around.
	 */
	public ArrayList<Byte> seatOrder=new ArrayList<Byte>();
	// Maps a seat id to its slot in positions.
	public byte[] seatSlots;

	/**
	 * Indexed by slot 0..9. Slots that the current layout does not set stay null, or keep whatever
	 * an earlier reset call left there.
	 */
	public Transform[] positions;

	/**
	 * Seat ids outside 0..10 throw ArrayIndexOutOfBoundsException. An id never assigned still
	 * reads 0, since a new byte array is zeroed, so it resolves to slot 0.
	 */
	public Transform getSeatPosition(int clientSeat) {
		return positions[getSlot(clientSeat)];
	}
	
	public byte getSlot(int seatId){
		return seatSlots[seatId];
	}
	
	/**
	 * Every layout in reset sets slot 1, so this is non-null once the constructor has run.
	 */
	public Transform getMainPot(){

		return positions[1];
	}
	
	/**
	 * Set only by the ten-seat layout and the pending-phase 6 six-seat layout, where it is slot
	 * 0's object; other layouts leave it null or stale.
	 */
	public Transform getFirstChipStack(){
		return positions[9];
	}
	
	public Transform getLastChipStack(){
		// Null in the five-player layout; in the game type 6 six-seat layout the same object as slot 1.
		return positions[5];
	}

	/**
	 * Rebuilt near the bottom-left on each reset, whatever the table size.
	 */
	private Transform selfPosition;
	public Transform getOwnSeatPosition() {
		return selfPosition;
	}

	public PositionManager(GameStage controller) {
		this.controller = controller;
		// Eleven entries let seat ids 1..10 index directly; the neighbour searches start at index
		// 1.
		seatSlots = new byte[11];
		positions = new Transform[10];
		// reset reads controller.getRoomState(), so the room state must already exist
		// when this is constructed.
		reset();
		// Both reset and this method branch on getMaxPlayers() and, for six seats, on
		// getPendingPhase()==6, so the slots mapped here are the ones reset filled.
		initSeatSlots();
	}
	
	/**
	 * Picks a layout by getMaxPlayers(): 10, 6 (split by pending phase), 5 (split by GameConfig
	 * variant), 2, or a default eight-slot ring for any other count, including the 4-seat table
	 * whose slots 1, 3, 5, 7 it covers.
	 */
	public void reset(){
		// Every formula below uses cw vertically and ch horizontally.
		float cw = ScreenScale.cardHeight; // card height
		float ch = ScreenScale.cardWidth; // card width

		float bPadd = ScreenScale.scaleY*20; // top padding
		float lPaddV = ScreenScale.scaleX*20;// left padding vertical
		float rPaddV = ScreenScale.scaleX*20;// right padding vertical
		float hPadd = ScreenScale.scaleY*20; // bottom padding
		float lPadd = ScreenScale.scaleY*15; // self position y
		float lPaddS = 70*ScreenScale.scaleX; // self position x
		
		if (Gdx.graphics.getHeight() == 240) {
			lPaddS = ScreenScale.scaleY*20;
		}
		
		selfPosition = new Transform(lPaddS, lPadd, 0.0f, 1);

		float w = Gdx.graphics.getWidth(); // Width of screen.
		float h = Gdx.graphics.getHeight(); // Height of screen.
		// Card y centred vertically: for h=480 and a card height of 100 this is 190.
		float cardRightHPadding = (h - cw)/2;
		// In libGDX's bottom-up coordinates, the y at which a card's top edge sits bPadd below the
		// screen top.
		float cardRightVPadding = h - cw - bPadd;
		// alingH centres a card horizontally; alignHL puts its right edge rPaddV from the screen's
		// right.
		float alingH = (w - ch)/2;
		float alignHL = w - ch - rPaddV;

		float tw = (w / 5) * 4;
		TableInfo table = controller.getRoomState();
		Log.i("PositionManager", "caculatePlayerPositions (line 104): ------------> " + w);
		Log.i("PositionManager", "caculatePlayerPositions (line 106): ------------> " + tw);
		// Side margin around a table 80% as wide as the screen: for w=800, tw=640 and brd=80.
		float brd = (w - tw) / 2;
		Log.i("PositionManager", "caculatePlayerPositions (line 105): ------------>brd: " + brd);
		// Slots 0-3 run left to right across the top at 180 degrees, slot 4 sits right at 90,
		// slots 5-8 run right to left across the bottom, and slot 9 sits left at -90. The outer
		// top and bottom seats are moved a further padding toward the centre. With w=800, slot 1's
		// x is 640/4+80=240.
		if (table.getMaxPlayers() == 10) {
			positions[0] = new Transform(brd, cardRightVPadding - bPadd, 180.0f, 0);
			positions[1] = new Transform(tw / 4 + brd, cardRightVPadding, 180.0f, 1);
			positions[2] = new Transform((float) 3 * tw / 4 + brd - ch, cardRightVPadding, 180.0f, 2);
			positions[3] = new Transform(brd + tw - ch, cardRightVPadding - bPadd, 180.0f, 3);

			positions[4] = new Transform(alignHL, h / 2 - cw / 2, 90.0f, 4);

			positions[5] = new Transform(brd + tw - ch, hPadd * 2, 0.0f, 5);
			positions[6] = new Transform((float) 3 * tw / 4 + brd - ch, hPadd, 0.0f, 6);
			positions[7] = new Transform(tw / 4 + brd, hPadd, 0.0f, 7);
			positions[8] = new Transform(brd, (float) 2 * hPadd, 0.0f, 8);

			positions[9] = new Transform(rPaddV, h / 2 - cw / 2, -90.0f, 9);

		} else if (table.getMaxPlayers() == 6) {
			// 6 players
			if(controller.getGameController().getPendingPhase()==6){
				// Two seats at the top, one on each side, and three at the bottom, where slots 0
				// and 2 flank the centred slot 1 and are raised to 2.5 times hPadd.
				positions[6] = new Transform(w / 4 - ch / 2, h - cw - bPadd, 180.0f, 6);
				positions[4] = new Transform((float) 3 * w / 4 - ch, h - cw - bPadd, 180.0f, 4);
				positions[7] = new Transform(lPaddV, cardRightHPadding, -90.0f, 7);
				positions[3] = new Transform(w - rPaddV - ch, cardRightHPadding, 90.0f, 3);
				positions[0] = new Transform(w / 4 + ch / 4, hPadd * 5/2,  0.0f, 0);
				positions[2] = new Transform(w * 3 / 4 - ch*5/4, hPadd * 5/2, 0.0f, 2);
				positions[1] = new Transform(alingH, hPadd, 0.0f, 1);
				// Slot 9 shares slot 0's Transform object, so changing one changes the other; slot 5
				// shares the bottom centre's, where poker's action buttons (slots 10-12) stand.
				positions[9]=positions[0];
				positions[5]=positions[1];
				
			}else{
			
				// Top and bottom centre seats (slots 5 and 1), one seat per side, and four corner
				// seats pushed a further 30*scaleY away from the top and bottom padding.
				positions[1] = new Transform(alingH, hPadd, 0.0f, 1);
				positions[3] = new Transform(alignHL, cardRightHPadding, 90.0f, 3);
				positions[5] = new Transform(alingH, h - cw - hPadd, 180.0f, 5);
				positions[7] = new Transform(lPaddV, cardRightHPadding, -90.0f, 7);
				// From here rPaddV holds this vertical offset, not the right padding.
				rPaddV=30*ScreenScale.scaleY;
				positions[6] = new Transform(w / 5 - ch / 2, h - cw - hPadd - rPaddV, -90.0f, 6);
				positions[4] = new Transform((float) 4 * w / 5 - ch / 2, h - cw - hPadd - rPaddV, 180.0f, 4);
				positions[0] = new Transform(w / 5 - ch / 2, hPadd + rPaddV, 0.0f, 0);
				positions[2] = new Transform(w * 4 / 5 - ch / 2, hPadd + rPaddV,  0.0f, 2);
			}
		} else if (table.getMaxPlayers() == 5) {
			//5 players
			if(GameConfig.getInstance().getVariant()==1){
				positions[1] = new Transform(alingH, hPadd, 0.0f, 1);
				positions[3] = new Transform(alignHL-50*ScreenScale.scaleX, cardRightHPadding-45*ScreenScale.scaleY, 90.0f, 3);
				positions[7] = new Transform(lPaddV+50*ScreenScale.scaleX, cardRightHPadding-45*ScreenScale.scaleY, -90.0f, 7);
				positions[6] = new Transform(w / 4 - ch / 2, h - cw - bPadd - 5*ScreenScale.scaleY, -90.0f, 6);
				positions[4] = new Transform((float) 3 * w / 4 - ch / 2, h - cw - bPadd - 5*ScreenScale.scaleY, 180.0f, 4);
			}else{
				positions[1] = new Transform(alingH, hPadd, 0.0f, 1);
				positions[3] = new Transform(alignHL, cardRightHPadding, 90.0f, 3);
				positions[7] = new Transform(lPaddV, cardRightHPadding, -90.0f, 7);
				positions[6] = new Transform(w / 4 - ch / 2, h - cw - bPadd, -90.0f, 6);
				positions[4] = new Transform((float) 3 * w / 4 - ch / 2, h - cw - bPadd, 180.0f, 4);
			}
		} else if (table.getMaxPlayers() == 2) {
			// Seats at opposite corners: slot 1 bottom-left, centred a sixth of the width in, and
			// slot 5 top-right; rPaddV is reused as a 40*scaleY inward offset.
			rPaddV=40*ScreenScale.scaleY;
			positions[1] = new Transform(w / 6 - ch / 2, hPadd+rPaddV, 0.0f, 1);
			positions[5] = new Transform(w * 5 / 6 - ch / 2, h - cw - bPadd-rPaddV, 180.0f, 5);
		} else {
			// Three slots across the bottom (0-2), right middle and top (3, 4), top centre (5),
			// then left top and middle (6, 7).
			positions[0] = new Transform(lPaddV, hPadd, 0.0f, 0);

			positions[1] = new Transform(alingH, hPadd, 0.0f, 1);
			positions[2] = new Transform(alignHL, hPadd, 0.0f, 2);

			positions[3] = new Transform(alignHL, cardRightHPadding, 90.0f, 3);
			positions[4] = new Transform(alignHL, h - cw - bPadd, 90.0f, 4);
			positions[5] = new Transform(alingH, h - cw - bPadd-15* ScreenScale.scaleY, 180.0f, 5);

			positions[6] = new Transform(lPaddV, h - cw - bPadd, -90.0f, 6);
			positions[7] = new Transform(lPaddV, cardRightHPadding, -90.0f, 7);
		}
	}

	/**
	 * Fills seatSlots and appends the layout's slot order to seatOrder.
	 */
	public void initSeatSlots() {
		int myannonymuosSeatId;
		int newSeatId;
		TableInfo table = controller.getRoomState();
		if (table.getMaxPlayers() == 10) {
			if (!table.isStarted()) {
				// The own seat takes slot 9, and each following id, wrapping past 10 to 1, takes
				// slots 0 to 8. For own seat 8: 9→0, 10→1, 11-10=1→2, and so on up to 7→8.
				myannonymuosSeatId = table.getCurrentPlayer().getSeatIndex();
				seatSlots[myannonymuosSeatId] = 9;
				newSeatId = myannonymuosSeatId + 1 > 10 ?  myannonymuosSeatId + 1 - 10 :  myannonymuosSeatId + 1;
				seatSlots[newSeatId] = 0;
				newSeatId = myannonymuosSeatId + 2 > 10 ?  myannonymuosSeatId + 2 - 10 :  myannonymuosSeatId + 2;
				seatSlots[newSeatId] = 1;
				newSeatId = myannonymuosSeatId + 3 > 10 ?  myannonymuosSeatId + 3 - 10 :  myannonymuosSeatId + 3;
				seatSlots[newSeatId] = 2;
				newSeatId = myannonymuosSeatId + 4 > 10 ?  myannonymuosSeatId + 4 - 10 :  myannonymuosSeatId + 4;
				seatSlots[newSeatId] = 3;
				newSeatId = myannonymuosSeatId + 5 > 10 ?  myannonymuosSeatId + 5 - 10 :  myannonymuosSeatId + 5;
				seatSlots[newSeatId] = 4;
				newSeatId = myannonymuosSeatId + 6 > 10 ?  myannonymuosSeatId + 6 - 10 :  myannonymuosSeatId + 6;
				seatSlots[newSeatId] = 5;
				newSeatId = myannonymuosSeatId + 7 > 10 ?  myannonymuosSeatId + 7 - 10 :  myannonymuosSeatId + 7;
				seatSlots[newSeatId] = 6;
				newSeatId = myannonymuosSeatId + 8 > 10 ?  myannonymuosSeatId + 8 - 10 :  myannonymuosSeatId + 8;
				seatSlots[newSeatId] = 7;
				newSeatId = myannonymuosSeatId + 9 > 10 ?  myannonymuosSeatId + 9 - 10 :  myannonymuosSeatId + 9;
				seatSlots[ newSeatId] = 8;
			} else {
				// Seat id n maps to slot n-1 with no rotation.
				seatSlots[1] = 0;
				seatSlots[2] = 1;
				seatSlots[3] = 2;
				seatSlots[4] = 3;
				seatSlots[5] = 4;
				seatSlots[6] = 5;
				seatSlots[7] = 6;
				seatSlots[8] = 7;
				seatSlots[9] = 8;
				seatSlots[10] = 9;
			}
			seatOrder.add((byte)(0));
			seatOrder.add((byte)(1));
			seatOrder.add((byte)(2));
			seatOrder.add((byte)(3));
			seatOrder.add((byte)(4));
			seatOrder.add((byte)(5));
			seatOrder.add((byte)(6));
			seatOrder.add((byte)(7));
			seatOrder.add((byte)(8));
			seatOrder.add((byte)(9));
		} else if (table.getMaxPlayers() == 6) {
			if(controller.getGameController().getPendingPhase()==6){
				
				if (!table.isStarted()) {
					// The own seat takes bottom slot 0, and following ids wrap past 6 onto slots
					// 7, 6, 4, 3, 2. For own seat 5: 6→7, 1→6, 2→4, 3→3, 4→2.
					myannonymuosSeatId = table.getCurrentPlayer().getSeatIndex();
					seatSlots[myannonymuosSeatId] = 0;
					newSeatId = myannonymuosSeatId + 1 > 6 ?  myannonymuosSeatId + 1 - 6 :  myannonymuosSeatId + 1;
					seatSlots[newSeatId] = 7;
					newSeatId = myannonymuosSeatId + 2 > 6 ?  myannonymuosSeatId + 2 - 6 :  myannonymuosSeatId + 2;
					seatSlots[newSeatId] = 6;
					newSeatId = myannonymuosSeatId + 3 > 6 ?  myannonymuosSeatId + 3 - 6 :  myannonymuosSeatId + 3;
					seatSlots[newSeatId] = 4;
					newSeatId = myannonymuosSeatId + 4 > 6 ?  myannonymuosSeatId + 4 - 6 :  myannonymuosSeatId + 4;
					seatSlots[newSeatId] = 3;
					newSeatId = myannonymuosSeatId + 5 > 6 ?  myannonymuosSeatId + 5 - 6 :  myannonymuosSeatId + 5;
					seatSlots[newSeatId] = 2;
				} else {
					seatSlots[1] = 0;
					seatSlots[2] = 7;
					seatSlots[3] = 6;
					seatSlots[4] = 4;
					seatSlots[5] = 3;
					seatSlots[6] = 2;
				}
				// Same slot sequence as the rotation, so nextSeat follows it.
				seatOrder.add((byte)(0));
				seatOrder.add((byte)(7));
				seatOrder.add((byte)(6));
				seatOrder.add((byte)(4));
				seatOrder.add((byte)(3));
				seatOrder.add((byte)(2));
				
			}else{
				
				if (!table.isStarted()) {
					// The own seat takes bottom-centre slot 1, then slots 2, 4, 5, 6, 0. For own
					// seat 3: 4→2, 5→4, 6→5, 1→6, 2→0.
					myannonymuosSeatId= table.getCurrentPlayer().getSeatIndex();
					seatSlots[myannonymuosSeatId] = 1;
					newSeatId =  myannonymuosSeatId + 1 > 6 ?  myannonymuosSeatId + 1 - 6 :  myannonymuosSeatId + 1;
					seatSlots[newSeatId] = 2;
					newSeatId =  myannonymuosSeatId + 2 > 6 ?  myannonymuosSeatId + 2 - 6 :  myannonymuosSeatId + 2;
					seatSlots[newSeatId] = 4;
					newSeatId =  myannonymuosSeatId + 3 > 6 ?  myannonymuosSeatId + 3 - 6 :  myannonymuosSeatId + 3;
					seatSlots[newSeatId] = 5;
					newSeatId =  myannonymuosSeatId + 4 > 6 ?  myannonymuosSeatId + 4 - 6 :  myannonymuosSeatId + 4;
					seatSlots[newSeatId] = 6;
					newSeatId =  myannonymuosSeatId + 5 > 6 ?  myannonymuosSeatId + 5 - 6 :  myannonymuosSeatId + 5;
					seatSlots[newSeatId] = 0;
				} else {
					seatSlots[1] = 1;
					seatSlots[2] = 2;
					seatSlots[3] = 4;
					seatSlots[4] = 5;
					seatSlots[5] = 6;
					seatSlots[6] = 0;
				}
				seatOrder.add((byte)(1));
				seatOrder.add((byte)(2));
				seatOrder.add((byte)(4));
				seatOrder.add((byte)(5));
				seatOrder.add((byte)(6));
				seatOrder.add((byte)(0));
				
			}
		} else if (table.getMaxPlayers() == 4) {
			
			if (!table.isStarted()) {
				// The own seat always lands on slot 1. Any index other than 2, 3 or 4 uses seat
				// 1's mapping, the same one the started branch uses.
				switch(table.getCurrentPlayer().getSeatIndex()){
					case 2:
						seatSlots[2] = 1;
						seatSlots[1] = 5;
						seatSlots[4] = 7;
						seatSlots[3] = 3;					
						break;
					case 3:
						seatSlots[3] = 1;
						seatSlots[4] = 5;
						seatSlots[2] = 7;
						seatSlots[1] = 3;
						break;
					case 4:
						seatSlots[4] = 1;
						seatSlots[3] = 5;
						seatSlots[1] = 7;
						seatSlots[2] = 3;
						break;
					default:
						seatSlots[1] = 1;
						seatSlots[2] = 5;
						seatSlots[3] = 7;
						seatSlots[4] = 3;
						break;
				}
				
			} else {
				seatSlots[1] = 1;
				seatSlots[2] = 5;
				seatSlots[3] = 7;
				seatSlots[4] = 3;
			}
			seatOrder.add((byte)(1));
			seatOrder.add((byte)(3));
			seatOrder.add((byte)(5));
			seatOrder.add((byte)(7));
		} else if (table.getMaxPlayers() == 5) {
			if (!table.isStarted()) {
				// The own seat takes slot 1, then slots 3, 4, 6, 7, wrapping past 5. For own seat
				// 4: 5→3, 1→4, 2→6, 3→7.
				myannonymuosSeatId=table.getCurrentPlayer().getSeatIndex();
				seatSlots[myannonymuosSeatId] = 1;
				newSeatId = myannonymuosSeatId + 1 > 5 ?  myannonymuosSeatId + 1 - 5 :  myannonymuosSeatId + 1;
				seatSlots[newSeatId] = 3;
				newSeatId =  myannonymuosSeatId + 2 > 5 ?  myannonymuosSeatId + 2 - 5 :  myannonymuosSeatId + 2;
				seatSlots[newSeatId] = 4;
				newSeatId =  myannonymuosSeatId + 3 > 5 ?  myannonymuosSeatId + 3 - 5 :  myannonymuosSeatId + 3;
				seatSlots[newSeatId] = 6;
				newSeatId =  myannonymuosSeatId + 4 > 5 ?  myannonymuosSeatId + 4 - 5 :  myannonymuosSeatId + 4;
				seatSlots[newSeatId] = 7;
			} else {
				seatSlots[1] = 1;
				seatSlots[2] = 3;
				seatSlots[3] = 4;
				seatSlots[4] = 6;
				seatSlots[5] = 7;
			}
			seatOrder.add((byte)(1));
			seatOrder.add((byte)(3));
			seatOrder.add((byte)(4));
			seatOrder.add((byte)(6));
			seatOrder.add((byte)(7));
		} else if (table.getMaxPlayers() == 2) {
			
			// Only an own seat of 2 swaps the pair so that it sits at slot 1.
			if (!table.isStarted() && table.getCurrentPlayer().getSeatIndex() == 2) {
				seatSlots[1] = 5;
				seatSlots[2] = 1;
			} else {
				seatSlots[1] = 1;
				seatSlots[2] = 5;
			}
			seatOrder.add((byte)(1));
			seatOrder.add((byte)(5));
		}
	}

	/**
	 * Finds the seat's slot and steps one place back in seatOrder, wrapping from first to last. It
	 * then returns the lowest seat id 1..10 mapped to that slot. On a started five-seat table,
	 * seat 1 is slot 1 at index 0, which wraps to slot 7, giving seat 5.
	 */
	public int previousSeat(int seatId) {
		int slotId=getSlot(seatId);
		// indexOf matches by equals, so the slot must be boxed as a Byte; an Integer never equals
		// the stored Byte values.
		int slotIndex = seatOrder.indexOf(new Byte((byte)slotId));
		int prevSlot;
		if(slotIndex==0){
			prevSlot=seatOrder.get(seatOrder.size()-1);
		}else{
			prevSlot=seatOrder.get(slotIndex-1);
		}
		for(int i=1;i<seatSlots.length;i++){
			if(seatSlots[i]==prevSlot){
				return i;
			}
		}
		return notFound;
	}
	
	/**
	 * Mirror of previousSeat, wrapping from last to first. On a started ten-seat table, seat 10 is
	 * slot 9, the last entry, so it wraps to slot 0, giving seat 1.
	 */
	public int nextSeat(int seatId) {
		int slotId=getSlot(seatId);
		int slotIndex = seatOrder.indexOf(new Byte((byte)slotId));
		int nextSlot;
		if(slotIndex==seatOrder.size()-1){
			nextSlot=seatOrder.get(0);
		}else{
			nextSlot=seatOrder.get(slotIndex+1);
		}
		for(int i=1;i<seatSlots.length;i++){
			if(seatSlots[i]==nextSlot){
				return i;
			}
		}
		return notFound;
	}

}
