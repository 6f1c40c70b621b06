/*
 * Schedules actions per sprite. A sequence action whose sprite already has an action in the
 * running list waits in the pending list; any other action starts at once. Each update advances
 * running actions, drops finished ones, then starts pending actions whose sprite has nothing left
 * running. isActionRunning reports whether either list still holds an unfinished action.
 */
package cn.lanbedor.ppyy.base.action;

import java.util.ArrayList;
import java.util.List;

public class ActionManager {

	private ArrayList<Action> actions = new ArrayList<Action>();

	private ArrayList<Action> pendingActions = new ArrayList<Action>();

	public void addAction(Action action) {
		addAction(action, Action.ACTION_SEQUENCE);
	}

	/**
	 * ACTION_SAMETIME skips the check and starts at once, even beside another action on the same
	 * sprite.
	 */
	public void addAction(Action action, int runType) {
		action.setRuntype(runType);
		for (Action iter : actions) {
			boolean canPend = false;
			if (action.runtype == Action.ACTION_SEQUENCE) {
				if (iter.sprite.equals(action.sprite)) {
					canPend = true;
				}
			}
			if (canPend) {
				pendingActions.add(action);
				return;
			}
		}
		actions.add(action);
		action.runAction();
	}

	public boolean isActionRunning() {
		Boolean actionRunning = false;
		if (actions.size() > 0) {
			for (Action action : actions) {
				if (action.state != 3) {
					actionRunning = true;
					break;
				}
			}
		}

		if (!actionRunning) {
			if (pendingActions.size() > 0) {
				for (Action action : pendingActions) {
					if (action.state != 3) {
						actionRunning = true;
						break;
					}
				}
			}
		}
		return actionRunning;
	}

	private void addPendAction() {

		List<Action> delList = new ArrayList<Action>();
		for (Action pendAction : pendingActions) {
			boolean isRunning = false;
			for (Action iter : actions) {
				if (pendAction.sprite.equals(iter.sprite)) {
					isRunning = true;
					break;
				}
			}

			if (!isRunning) {
				delList.add(pendAction);
				// The started action joins actions before the next pending one is checked, so a
				// second queued action for the same sprite stays pending: queued actions play one
				// after another in the order they were added.
				actions.add(pendAction);
				pendAction.runAction();
			}
		}

		if (delList.size() > 0) {
			pendingActions.removeAll(delList);
		}
	}

	public void update() {
		// Paused actions (state 2) keep their step until resumed.
		for (Action iter : actions) {
			if (iter.state == 1) {
				iter.update();
			}
		}

		// Finished actions are gathered first and removed afterwards, because removing from a list
		// inside its for-each loop throws ConcurrentModificationException.
		List<Action> delList = new ArrayList<Action>();
		for (Action iter : actions) {
			if (iter.state == 3) {
				delList.add(iter);
			}
		}

		if (delList.size() > 0) {
			actions.removeAll(delList);
		}

		if (pendingActions.size() > 0) {
			addPendAction();
		}
	}

	public void destroy() {
		if (actions != null) {
			for (Action iter : actions) {
				// Only running actions are marked finished; pending actions stay in their list.
				iter.state = 3;
			}
			actions.clear();
		}
	}
}
