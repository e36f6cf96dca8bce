/*
 * Holds one menu entry: an id, name, description, index, target page, and selection and expansion
 * flags. It also has a vector of child entries, so entries can form a tree. A new entry has -1 for
 * id and index, empty strings, no target, an empty child list, and is unselected and collapsed.
 */
package unnamed;

import java.util.Vector;

public final class MenuItemData {
	
	private int id;
	private String name;
	private String description;
	private int index;
	private PageData target;
	private boolean selected;
	private Vector children;
	private boolean expanded;
	
	public MenuItemData()
	{
		this.id = -1;
		this.name = "";
		this.description = "";
		this.index = -1;
		this.target = null;
		this.selected = false;
		this.children = new Vector(Config.initialCapacity);
		this.expanded = false;
	}
	
	public final int getId() { return this.id; }
	public final void setId(int id) { this.id = id; }
	
	public final String getName() { return this.name; }
	public final void setName(String name) { this.name = name; }
	
	public final String getDescription() { return this.description; }
	public final void setDescription(String description) { this.description = description; }
	
	public final int getIndex() { return this.index; }
	public final void setIndex(int index) { this.index = index; }
	
	public final PageData getTarget() { return this.target; }
	public final void setTarget(PageData target) { this.target = target; }
	
	public final boolean isSelected() { return this.selected; }
	public final void markSelected(boolean selected) { this.selected = selected; }
	
	/**
	 * Returns the live child vector, so callers add or remove children through it directly.
	 */
	public final Vector getChildren() { return this.children; }
	
	public final boolean isExpanded() { return this.expanded; }
	public final void setExpanded(boolean expanded) { this.expanded = expanded; }
	
}
