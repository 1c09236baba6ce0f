package com.albenix.estmeshmobile.client.player.listener;

import android.util.SparseArray;

import com.albenix.estmeshmobile.client.game.TrumpCall;
import com.albenix.estmeshmobile.client.player.event.EventWithConfig;
import com.albenix.estmeshmobile.client.player.event.PlayerStateHolder;
import com.albenix.estmeshmobile.client.player.event.SlotAssignment;
import com.albenix.estmeshmobile.client.board.model.Cell;
import com.albenix.estmeshmobile.client.board.model.CellInfo;
import com.albenix.estmeshmobile.client.board.model.CellMap;

import java.util.ArrayList;

/**
 * Tracks player slot states built from incoming trump calls and
 * notifies the registered listeners.
 * Slot end states: 1 = open, 2 = terminated.
 *
 */
public final class PlaybackController {
	/**
	 * These three are null until resetState or reinitialize runs, and every handler reads them
	 * without checks.
	 */
	private CellMap playerState;
	private Cell sessionConfig;
	private SparseArray<CellInfo> slotStates;
	
	private final ArrayList<StateListener> stateListeners = new ArrayList<StateListener>(5);
	private final ArrayList<SlotListener> slotListeners = new ArrayList<SlotListener>(5);
	private final ArrayList<CompleteListener> completeListeners = new ArrayList<CompleteListener>(5); 
	private final ArrayList<EventListener> eventListeners = new ArrayList<EventListener>(5);
	private final ArrayList<FailListener> failListeners = new ArrayList<FailListener>(5);
	private final ArrayList<StartListener> startListeners = new ArrayList<StartListener>(5);
	private final ArrayList<EndListener> endListeners = new ArrayList<EndListener>(5);
	
	// maps the next slot in the players rotation cycle //
	private int mapNextSlot(final int index) {
		// Every index other than 0 to 2, including 3, maps to 0, which closes the cycle 0, 1, 2,
		// 3, 0.
		int next = 0;
		switch(index) {
			case 0: next = 1; break;
			case 1: next = 2; break;
			case 2: next = 3; break;
		}
		return next;
	}
	
	/**
	 * Returns the current session config.
	 * 
	 * @return current session config
	 */
	public Cell getSessionConfig() { return sessionConfig; }
	
	//==========================================================
	// 		STATE CHANGED EVENT CONTROL METHODS
	//==========================================================
	
	// dispatches state changed events //
	private void dispatchStateChanged(final PlayerStateHolder holder) {
		// Listeners run in registration order on the calling thread.
		for(StateListener dl: stateListeners) dl.onStateChanged(holder);
	}
	
	//==========================================================
	// 		EVENT RECEIVED EVENT CONTROL METHODS
	//==========================================================
	
	// dispatches change events //
	private void dispatchEventReceived(final EventWithConfig config) {
		for(EventListener dl: eventListeners) dl.onEventReceived(config);
	}
	
	//==========================================================
	// 		SLOT ASSIGNED EVENT CONTROL METHODS
	//==========================================================
	
	// dispatches slot assigned event to all attached listeners //
	private void dispatchSlotAssigned(final SlotAssignment state) {
		for(SlotListener sl: slotListeners) sl.onSlotAssigned(state);
	}
	
	// initial state of a player slot: 1 for slots 0 and 2, 2 for slots 1 and 3, 0 otherwise
	private int initialSlotState(final int index) {
		int state = 0;
		switch(index) {
			case 0: state = 1; break;
			case 1: state = 2; break;
			case 2: state = 1; break;
			case 3: state = 2; break;
		}
		return state;
	}
	
	//==========================================================
	// 		START EVENT CONTROL METHODS
	//==========================================================
	
	// starts an event and adds to events count //
	private void handleEventStart(final TrumpCall call) {
		// Types 2 and 4 reset the count to 0, so the fourth type-1 call after them ends the round.
		sessionConfig.count++;
		if(isNewSlot(call)) handleSlotEvent(call);
		else handleSlotReleased(call);
	}
	
	// dispatches failed events //
	private void dispatchEventFailed(final EventWithConfig config) {
		for(FailListener dl: failListeners) dl.onEventFailed(config);
	}
	
	// adds track place holder slot and dispatches slot to listeners //
	private void handleSlotEvent(final TrumpCall call) {
		createSlotState(call);
		final int nextSlot = findFreeSlot();
		// On the fourth call the round finishes with no playback and no slot assignment.
		switch(sessionConfig.count) {
			case 4: reinitialize(); notifyCompleted(); break;
			default: 
				if(nextSlot != -1) dispatchSlotAssigned(new SlotAssignment(nextSlot, sessionConfig));
		}
	}
	
	// dispatches start events //
	private void dispatchEventStarted(final EventWithConfig config) {
		for(StartListener dl: startListeners) dl.onEventStarted(config);
	}
	
	// locks the selected slot, fills missing slots and publishes the player state
	private void startPlayback() {
		// A slot must be stored for the selected player, because SparseArray.get returns null when
		// none is.
		final CellInfo hole = slotStates.get(sessionConfig.selected);
		hole.locked = true;
		hole.endPos = 2;
		playerState.size = sessionConfig.columns;
		fillMissingSlots();
		// The dispatched map keeps this array, and reinitialize below swaps in a new array rather
		// than clearing it.
		playerState.cells = slotStates;
		dispatchStateChanged(new PlayerStateHolder(playerState));
		reinitialize();
	}
	
	//==========================================================
	// 		PRIVATE METHODS
	//==========================================================
	
	// dispatches end events to all listeners //
	private void dispatchEventEnded(final EventWithConfig eventConfig) {
		for(EndListener el: endListeners) el.onEventEnded(eventConfig);
	}
	
	// creates a new slot place-holder for the player that made the call //
	private void createSlotState(final TrumpCall call) {
		final CellInfo state = new CellInfo();
		state.index = call.playerId;
		state.startPos = initialSlotState(call.playerId);
		state.endPos = 2;
		slotStates.put(call.playerId, state);
	}
	
	// finds the first free player slot available //
	// this method finds the next slot ID assigned on turn
	private int findFreeSlot() {
		// The rotation starts after the calling player. For example, player 1 checks 2, 3, then 0,
		// so the caller itself is never returned.
		int next = sessionConfig.pattern.playerId;
		for(int i = 0; i < 3; i++) {
			next = mapNextSlot(next);
			// A slot with no state yet, or one still open, counts as free.
			if(slotStates.get(next) == null||slotStates.get(next).endPos == 1) return next;	
		}
		return -1;
	}
	
	// handles a slot release for the selected player...
	private void handleSlotReleased(final TrumpCall call) {
		// The slot exists here, because handleEventStart routes here only when isNewSlot is false.
		slotStates.get(call.playerId).endPos = 2;
		final int nextSlot = findFreeSlot();
		switch (sessionConfig.count) {
			case 4: 
				// -1 marks no selected player, so the round ends in a completion notice instead of
				// playback.
				if(sessionConfig.selected != -1) startPlayback();
				else { reinitialize(); notifyCompleted(); }
				break;
			default: if(nextSlot != -1) dispatchSlotAssigned(new SlotAssignment(nextSlot, sessionConfig));
		}
	}
	
	// adds terminated slots for any of the 4 players missing from the slotStates collection
	private void fillMissingSlots() {
		if(slotStates.size() < 4) {
			final ArrayList<Integer> info = new ArrayList<Integer>();
			info.add(0); info.add(1); info.add(2); info.add(3);
			// Integer.valueOf makes remove match by value; a plain int would remove by position
			// instead.
			for(int i = 0; i < slotStates.size(); i++) info.remove(Integer.valueOf(slotStates.keyAt(i)));
			// For example, with slots 0 and 2 stored, players 1 and 3 are added as terminated.
			for(int i = 0; i < info.size(); i++) {
				final CellInfo slot = new CellInfo();
				slot.index = info.get(i);
				slot.startPos = initialSlotState(info.get(i));
				slot.endPos = 2;
				slotStates.put(info.get(i), slot);
			}
		}
	}
	
	// updates beginning slot states and starts first event //
	private void beginEvent(final TrumpCall call) {
		sessionConfig.rows = call.tricksCalled;
		sessionConfig.columns = call.trumpType;
		// The caller becomes the selected player, whose slot startPlayback later locks.
		sessionConfig.selected = call.playerId;
		sessionConfig.count = 0;
		// reopens all known slots
		for(int i = 0; i < slotStates.size(); i++) slotStates.get(slotStates.keyAt(i)).endPos = 1;
		if(isNewSlot(call)) handleSlotAddedOnly(call);
		else updateSlotState(call);
	}
	
	// dispatches complete event when playback has completed //
	private void notifyCompleted() {
		for(CompleteListener cl: completeListeners) cl.onComplete();
	}
	
	// creates the slot state for the given player and assigns the next free slot //
	private void handleSlotAddedOnly(final TrumpCall call) {
		addSlotState(call);
		final int nextSlot = findFreeSlot();
		if(nextSlot != -1) dispatchSlotAssigned(new SlotAssignment(nextSlot, sessionConfig));
	}
	
	// adds an open slot state for the player that made the call, holding its tricks and trump type
	private void addSlotState(final TrumpCall call) {
		final CellInfo state = new CellInfo();
		state.index = call.playerId;
		state.startPos = initialSlotState(call.playerId);
		state.delay = call.tricksCalled;
		state.length = call.trumpType;
		state.endPos = 1;
		slotStates.put(call.playerId, state);
	}
	
	// updates a player slot action according to the call that was just made //
	private void updateSlotState(final TrumpCall call) {
		final CellInfo state = slotStates.get(call.playerId);
		state.delay = call.tricksCalled;
		state.length = call.trumpType;
		state.endPos = 1;
		final int nextSlot = findFreeSlot();
		if(nextSlot != -1) dispatchSlotAssigned(new SlotAssignment(nextSlot, sessionConfig));
	}
	
	// handles stop events //
	private void handleStop(final TrumpCall call) {
		// A stop with no stored slots is ignored, including right after a reset.
		if(slotStates.size() > 0) {
			if(isNewSlot(call)) handleStopWithReset(call);
			else markSlotStopped(call);
		}
	}
	
	// adds a new slot when an event-stop call is received from the previously unassigned player slot 
	private void handleStopWithReset(final TrumpCall call) {
		addFreshSlotState(call);
		startPlayback();
	}
	
	// creates a terminated slot state for the player that made the call
	private void addFreshSlotState(final TrumpCall call) {
		final CellInfo state = new CellInfo();
		state.index = call.playerId;
		state.startPos = initialSlotState(call.playerId);
		state.endPos = 2;
		slotStates.put(call.playerId, state);
	}
	
	// marks the player specified in the call object as terminated and starts playback
	private void markSlotStopped(final TrumpCall call) {
		slotStates.get(call.playerId).endPos = 2;
		startPlayback();
	}
	
	// handles close calls //
	private void handleEnd(final TrumpCall call) {
		sessionConfig.rows = call.tricksCalled;
		sessionConfig.columns = call.trumpType;
		sessionConfig.selected = call.playerId;
		sessionConfig.count = 0;
		// reopens all known slots
		for(int i = 0; i < slotStates.size(); i++) slotStates.get(slotStates.keyAt(i)).endPos = 1;
		if(isNewSlot(call)) handleEndNew(call);
		else updateEndedSlotState(call);
	}
	
	// adds a slot for a new player; trump type 5 starts playback, otherwise the next free slot is assigned
	private void handleEndNew(final TrumpCall call) {
		addEndedSlotState(call);
		// Selected was just set to this player, so startPlayback locks and terminates this new
		// slot.
		if(call.trumpType == 5) startPlayback();
		else {
			final int nextSlot = findFreeSlot();
			if(nextSlot != -1) dispatchSlotAssigned(new SlotAssignment(nextSlot, sessionConfig));
		}
	}
	
	// adds an open slot state for the event end notifier //
	private void addEndedSlotState(final TrumpCall call) {
		final CellInfo state = new CellInfo();
		state.index = call.playerId;
		state.startPos = initialSlotState(call.playerId);
		state.delay = call.tricksCalled;
		state.length = call.trumpType;
		state.endPos = 1;
		slotStates.put(call.playerId, state);
	}
	
	// updates an existing slot with the call's tricks and trump type; trump type 5 starts playback
	private void updateEndedSlotState(final TrumpCall call) {
		final CellInfo state = slotStates.get(call.playerId);
		state.delay = call.tricksCalled;
		state.length = call.trumpType;
		// endPos stays at 1 from the reopen loop in handleEnd.
		if(call.trumpType == 5) startPlayback();
		else {
			final int nextSlot = findFreeSlot();
			if(nextSlot != -1) dispatchSlotAssigned(new SlotAssignment(nextSlot, sessionConfig));
		}
	}
	
	// checks to see if the slot that just made the call is a new slot or not
	private boolean isNewSlot(final TrumpCall call) {
		// A player id not seen since the last reset counts as new.
		return slotStates.get(call.playerId) == null;
	}
	
	//==========================================================
	// 		PUBLIC CLASS METHODS
	//==========================================================
	
	/**
	 * Main routine method used to filter call type and route them to the 
	 * appropriate action handlers.
	 *   
	 * @param call
	 */
	public void handleTrumpCall(final TrumpCall call) {
		// This must be set before any handler runs, because findFreeSlot starts its rotation from
		// this call's player.
		sessionConfig.pattern = call;
		// Listeners are notified before the state changes, and other call types only update the
		// pattern.
		switch(call.callType) {
			case 1:
				dispatchEventFailed(new EventWithConfig(call, sessionConfig));
				handleEventStart(call); break;
			case 2:
				dispatchEventReceived(new EventWithConfig(call, sessionConfig));
				beginEvent(call); break;
			case 3:
				dispatchEventStarted(new EventWithConfig(call, sessionConfig));
				handleStop(call); break;
			case 4:
				dispatchEventEnded(new EventWithConfig(call, sessionConfig));
				handleEnd(call); break;
		}
	}
	
	//==========================================================
	// 		EVENT LISTENER REGISTRATION EVENT CONTROL METHODS
	//==========================================================
	
	/**
	 * Attaches a new state listener.
	 * State is dispatched when player state changes
	 * @param ss
	 */
	public void addStateListener(final StateListener ss) {
		// contains uses equals, so a listener added twice is notified once.
		if(!stateListeners.contains(ss)) stateListeners.add(ss);
	}
	
	/**
	 * Attaches a new event listener.
	 * 
	 * @param el
	 */
	public void addEventListener(final EventListener el) {
		if(!eventListeners.contains(el)) eventListeners.add(el);
	}
	
	/**
	 * Attaches a new start listener.
	 * @param sl
	 */
	public void addStartListener(final StartListener sl) {
		if(!startListeners.contains(sl)) startListeners.add(sl);
	}
	
	/**
	 * Attaches a new complete listener.
	 * Listeners are notified when a round completes without playback
	 * @param cl
	 */
	public void addCompleteListener(final CompleteListener cl) {
		if(!completeListeners.contains(cl)) completeListeners.add(cl);
	}
	
	/**
	 * Attaches a new end listener.
	 * 
	 * @param el
	 */
	public void addEndListener(final EndListener el) {
		if(!endListeners.contains(el)) endListeners.add(el);
	}
	
	/**
	 * Attaches a new fail listener.
	 * @param fl
	 */
	public void addFailListener(final FailListener fl) {
		if(!failListeners.contains(fl)) failListeners.add(fl);
	}
	
	/**
	 * Attaches a new slot listener.
	 * This responds to slot assigned events that are dispatched by 
	 * the controller
	 * @param sl
	 */
	public void addSlotListener(final SlotListener sl) {
		if(!slotListeners.contains(sl)) slotListeners.add(sl);
	}
	
	/**
	 * Resets the slot states, player state and session config.
	 * 
	 *  Use this before handling calls; the state objects are not
	 *  created until this or reinitialize is called.
	 */
	public void resetState() {
		// Capacity 4 matches the four player slots, and the array still grows if more ids arrive.
		slotStates = new SparseArray<CellInfo>(4);
		playerState = new CellMap();
		sessionConfig = new Cell();
	}
	
	/**
	 * Replaces the slot states, player state and session config
	 * with new empty objects.
	 */
	public void reinitialize() {
		// Objects already handed to listeners keep the old instances, which are no longer updated.
		slotStates = new SparseArray<CellInfo>(4);
		playerState = new CellMap();
		sessionConfig = new Cell();
	}
}
