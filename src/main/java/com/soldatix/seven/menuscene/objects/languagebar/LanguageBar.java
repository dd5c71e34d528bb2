/*
 * Collapsible language picker that keeps one LanguageItem per locale stacked at a start point,
 * with only the selected item visible. startChoosing fades every item in and tweens the items
 * leftward into a row. touchDragged selects whichever item is under the finger. touchUp collapses
 * the row, fades out the items that were not chosen, and, if the locale changed, sets it and asks
 * MenuLogic to redraw. The selected item is always kept at index 0, so it stays at the start point
 * when the row expands.
 */
package com.soldatix.seven.menuscene.objects.languagebar;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Quad;

import com.soldatix.seven.MainGame;
import com.soldatix.seven.engine.BaseObject;
import com.soldatix.seven.engine.BaseObjectAccessor;
import com.soldatix.seven.engine.BaseRenderer;
import com.soldatix.seven.engine.TweenProvider;
import com.soldatix.seven.menuscene.MenuLogic;
import com.soldatix.seven.utils.Localization;

import java.util.LinkedList;
import java.util.List;

public class LanguageBar {
	public static final float ACTION_DURATION = 0.5f;
	public static final float WIDTH = 3f;
	public static final float HEIGHT = 1 * 0.5f;
	public static final float ITEM_SIZE = 0.4f;
	public static final float RIGHT_OFFSET = 1 * 0.10f;
	/**
	 * The spacing between expanded items: item size alone on large screens, or item size plus 0.2
	 * otherwise.
	 */
	public static float OBJECTS_DISTANCE = BaseRenderer.isLargeScreen() ? ITEM_SIZE : ITEM_SIZE + 0.2f;

	private LinkedList<LanguageItem> items;
	private boolean isFocused = false;
	private LanguageItem selectedItem;

	private float x, y;
	public final float startX, startY;

	public LanguageBar(float x, float y) {
		this.x = x;
		this.y = y;
		// For example, with x = 1 and y = 5, startX = 1 + 2.9 = 3.9 and startY = 5 + 0.25 − 0.5 =
		// 4.75, the vertical centre of a bar whose top is y.
		startX = l2gX(WIDTH - RIGHT_OFFSET);
		startY = l2gY(HEIGHT * 0.5f);

		items = new LinkedList<LanguageItem>();
		items.add(new LanguageItem(startX, startY, ITEM_SIZE, Localization.SevenLocale.EN));
		items.add(new LanguageItem(startX, startY, ITEM_SIZE, Localization.SevenLocale.RU));

		// Items are created invisible; only the item matching the game locale is shown. If none
		// matches, selectedItem stays null.
		setStartLocale();
	}

	private void setStartLocale() {
		for (LanguageItem item : items) {
			if (item.getLanguage() == MainGame.inst().getLocale()) {
				item.setOpacity(1);
				selectedItem = item;
				// Moving it to index 0 gives it offset zero in expandItems, so it stays put while
				// the others slide left.
				setUpperElement(item);
				break;
			}
		}
	}

	public List<LanguageItem> getDrawableObjects() {
		return items;
	}

	private void expandItems() {
		for (int i = 0; i < items.size(); i++) {
			// Index i moves to startX − OBJECTS_DISTANCE × i; for example, with a distance of 0.6,
			// index 1 ends 0.6 left of the start.
			items.get(i).Appear(ACTION_DURATION);
			moveToExpandedPosition(items.get(i), i);
		}
	}

	private void collapseItems() {
		for (LanguageItem item : items) {
			if (item != selectedItem) {
				item.Disappear(ACTION_DURATION);
			}
			moveToStartPosition(item);
		}

		// Putting the final choice at index 0 makes the next expansion keep it at the start point.
		selectedItem.setPressed(false);
		setUpperElement(selectedItem);
	}

	private void moveToExpandedPosition(BaseObject item, int position) {
		// Only x changes; each item keeps its current y.
		Tween.to(item, BaseObjectAccessor.POSITION, ACTION_DURATION).target(startX - OBJECTS_DISTANCE * position, item.getPosition().y).ease(Quad.OUT).start(TweenProvider.getManager());
	}

	private void moveToStartPosition(BaseObject item) {
		Tween.to(item, BaseObjectAccessor.POSITION, ACTION_DURATION).target(startX, item.getPosition().y).ease(Quad.OUT).start(TweenProvider.getManager());
	}

	private float l2gX(float x) {
		return this.x + x;
	}

	/**
	 * Local y is measured up from the bar's bottom, so a local value of HEIGHT maps to the bar's
	 * top at y.
	 */
	private float l2gY(float y) {
		return this.y + y - HEIGHT;
	}

	private float g2lX(float x) {
		return x - this.x;
	}

	private float g2lY(float y) {
		return y - this.y + HEIGHT;
	}

	public boolean isFocused() {
		return isFocused;
	}

	private void setSelectedItem(LanguageItem item) {
		selectedItem.setPressed(false);
		selectedItem = item;
		selectedItem.setPressed(true);
	}

	public void startChoosing() {
		selectedItem.setPressed(true);
		isFocused = true;
		expandItems();
	}

	public boolean containsObject(float x, float y) {
		// While collapsed, only the visible selected item is hit-tested.
		return selectedItem.isWithinTouchableArea(x, y);
	}

	public void touchDragged(float x, float y) {
		for (LanguageItem item : items) {
			// The first item under the finger wins; if there is none, the selection is unchanged.
			if (item.isWithinTouchableArea(x, y)) {
				setSelectedItem(item);
				break;
			}
		}
	}

	public void touchUp(float x, float y, MenuLogic logic) {
		collapseItems();

		// The locale is set and the menu redrawn only when the selection differs from the current
		// locale.
		if (MainGame.inst().getLocale() != selectedItem.getLanguage()) {
			MainGame.inst().setLocale(selectedItem.getLanguage());
			logic.redrawObjects();
		}

		isFocused = false;
	}

	public void setUpperElement(LanguageItem swapingItem) {
		final int upperIndex = 0;

		int swapingIndex = items.indexOf(swapingItem);
		// The inner set stores the item at index 0 and returns the former first item, which the
		// outer set places at the swapped index. An item already at index 0 leaves the list
		// unchanged, and one not in the list gives index -1, which makes set throw.
		items.set(swapingIndex, items.set(upperIndex, items.get(swapingIndex)));
	}
}
