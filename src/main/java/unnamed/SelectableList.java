/*
 * Abstract scrollable list widget that only holds what a concrete list needs: an item source, a
 * data object, the current items and listeners for actions and selection changes; each setter
 * simply replaces the stored reference, and onOpen does nothing here, leaving subclasses to fill
 * items.
 */
package unnamed;

import java.util.Vector;

/**
 * Base class for selectable lists that support selection and action triggering.
 */
public abstract class SelectableList extends ScrollableArea {
	protected ResultCallback itemSource;
	protected Object data;
	protected Vector items;
	protected ListModel actionListener;
	protected ChangeListener selectionListener;

	public SelectableList(int x, int y, int width, int height) {
		super(x, y, width, height);
	}

	public final void setItemSource(ResultCallback input) {
		this.itemSource = input;
	}

	public final Vector getItems() {
		return this.items;
	}
	
	public void onOpen() {
		
	}

	public final void setData(Object input) {
		this.data = input;
	}

	public final void setActionListener(ListModel listener) {
		this.actionListener = listener;
	}

	public final void setSelectionListener(ChangeListener listener) {
		this.selectionListener = listener;
	}
}
