/*
 * Shows a week of scheduled activities as seven day tabs above a scrollable list, with eventsByDay
 * holding one array per tab (Monday first). The list pulls its rows from this window through
 * getElements, getLabel and getColor, always for the tab selected at that moment, so each change
 * of day resets scrollOffset and calls onOpen to reload. Activating a row stores it in
 * selectedEvent and pushes an options menu offering details, plus teleport when the activity
 * allows it. The menu's choice returns through handleCommand and acts on selectedEvent. While the
 * info panel is open, onResult keeps its content in step with the list selection.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class ActivityWindow extends BaseWindow {
    public ItemList eventList;
    private ChoiceGroup2 dayTabs;
    private GameScreen display;
    /**
     * Tab index 0 is Monday and 6 is Sunday; the constructor allocates only the outer array, so a
     * day stays null until its array is assigned, and getElements hands that array to the list as
     * it is.
     */
    public Activity[][] eventsByDay;
    private TimeZone timeZone = TimeZone.getDefault();
    private Calendar calendar;
    /**
     * Set when a list row is activated and read again when the options menu answers, since the
     * menu choice arrives in a later handleCommand call.
     */
    private Activity selectedEvent;


    public ActivityWindow(GameScreen display) {
        super(Strings.activity, 2, 1);
        this.calendar = Calendar.getInstance(this.timeZone);
        this.display = display;
        this.windowId = Strings.activity;
        this.name = "ActivityWindow";
        this.dayTabs = new ChoiceGroup2(1, 0, new String[]{Strings.monday, Strings.tuesday, Strings.wednesday, Strings.thursday, Strings.friday, Strings.saturday, Strings.sunday});
        this.dayTabs.setListener(this);
        this.dayTabs.setX(8);
        this.dayTabs.setY(CONTENT_TOP);
        this.dayTabs.setWidth(this.getInnerWidth());
        this.eventsByDay = new Activity[7][];
        this.calendar.setTime(new Date(System.currentTimeMillis()));
        // Calendar counts Sunday as day 1, while the tabs start on Monday.
        if (this.calendar.get(7) == 1) {
            this.dayTabs.setSelectedIndex(6);
        } else {
            // Weekdays map by subtracting 2: Wednesday is 4 in Calendar, which gives tab 2, the
            // third tab.
            this.dayTabs.setSelectedIndex(this.calendar.get(7) - 2);
        }

        // The list starts 8 pixels under the tabs and takes the screen height left after the
        // footer and two 8-pixel margins, so it fills the space between tabs and footer.
        this.eventList = new ItemList(8, this.dayTabs.getY() + this.dayTabs.getHeight() + 8, this.getInnerWidth(), display.getHeight() - (this.dayTabs.getY() + this.dayTabs.getHeight() + 8) - (BaseWindow.FOOTER_HEIGHT + 8 + 8), this);
        this.eventList.setActionListener(this);
        this.eventList.setSelectionListener(this);
        this.eventList.setItemSource(this);
        this.eventList.setListener(this);
        this.eventList.emptyText = Strings.noActivities;
        // Loads the rows for the day tab chosen above, before the window is first shown.
        this.eventList.onOpen();
        this.addChild(new Header(this.dayTabs.getY() + this.dayTabs.getHeight(), this.getWidth()));
        this.addChild(new Header(this.eventList.getY() + this.eventList.getHeight(), this.getWidth()));
        this.addChild(this.dayTabs);
        this.addChild(this.eventList);
        this.layoutChildren();
        // Soft key -7 maps to action 55, which first hides an open info panel and only closes the
        // window when the panel is already hidden.
        this.setSoftKey(-7, new ActionButton("", this, 55));
    }

    @Override
    public final void handleCommand(Widget source) {
        Vector selection;
        Object item;
        String choice;
        if (source instanceof ActionButton) {
            switch(((ActionButton)source).getActionId()) {
            case 53:
                this.relink(null);
                return;
            case 55:
                // Panel state 1 means the panel is showing, so the first back press hides it
                // instead of closing the window.
                if (getInfoPanel().getState() == 1) {
                    getInfoPanel().setState(0);
                    return;
                }

                this.close();
                return;
            default:
                return;
            }
        } else if (source instanceof ItemList) {
            // An empty selection means no row was activated, so no menu is shown.
            if ((selection = ((ItemList)source).getItems()).isEmpty()) {
                return;
            }

            if ((item = selection.firstElement()) instanceof Activity) {
                this.selectedEvent = (Activity)item;
                if (this.selectedEvent.canTeleport()) {
                    this.push(UiUtil.createOptionsMenu(new String[]{Strings.details, Strings.teleport}, 0, this, true));
                    return;
                }

                this.push(UiUtil.createOptionsMenu(new String[]{Strings.details}, 0, this, true));
                return;
            }
        } else if (source == this.dayTabs) {
            // a day chosen on the tabs shows that day's events
            ((ItemList)this.eventList).scrollOffset = 0;
            this.eventList.onOpen();
        } else if (source instanceof ChoiceGroup2) {
            ChoiceGroup2 menu = (ChoiceGroup2)source;
            choice = menu.getItemText(menu.getSelectedIndex());
            if (choice.equals(Strings.details)) {
                // Details toggles the panel: when hidden it is shown with selectedEvent, and the
                // server is asked for details only if Tooltip.renderCache has no entry for that
                // activity yet.
                if (this.getInfoPanel().getState() == 0) {
                    getInfoPanel().setState(1);
                    getInfoPanel().setContent(this.selectedEvent);
                    if (!Tooltip.renderCache.containsKey(this.selectedEvent)) {
                        this.display.pushView(Requests.requestActivityDetails(this.selectedEvent.getId()), false);
                    }
                } else {
                    getInfoPanel().setState(0);
                }

                // Same call that action 53 makes, run after either branch of the details toggle.
                this.relink(null);
                return;
            }

            if (choice.equals(Strings.teleport)) {
                // The screen is cleared before the player moves to the activity's map and
                // coordinates; a current target, if any, is then set to state 1 and a confirmation
                // message is queued.
                display.clearScreen();
                GameSession.instance().getPlayer().moveTo(this.selectedEvent.getMapId(), this.selectedEvent.getX(), this.selectedEvent.getY());
                if (GameSession.instance().getPlayer().getTarget() != null) {
                    GameSession.instance().getPlayer().getTarget().setState(1);
                }

                GameSession.instance().addMessage(Strings.teleportDone);
                return;
            }
        }

    }

    @Override
    protected final void handleKey(long keyData) {
        // Only key events whose upper 32 bits are zero are treated as day navigation; anything
        // else is ignored.
        if (keyData >> 32 == 0L) {
            int day = this.dayTabs.getSelectedIndex();
            // Game action 2 (the MIDP code for LEFT) steps back a day and stops at Monday without
            // wrapping; either way the list scrolls to the top and reloads.
            if (this.getGameAction((int)keyData) == 2) {
                if (day > 0) {
                    --day;
                }

                this.dayTabs.setSelectedIndex(day);
                ((ItemList)this.eventList).scrollOffset = 0;
                this.eventList.onOpen();
                return;
            }

            // Game action 5 (RIGHT) steps forward, stopping at the last label, Sunday.
            if (this.getGameAction((int)keyData) == 5) {
                if (day < this.dayTabs.getLabels().length - 1) {
                    ++day;
                }

                this.dayTabs.setSelectedIndex(day);
                ((ItemList)this.eventList).scrollOffset = 0;
                this.eventList.onOpen();
                return;
            }
        }

    }

    @Override
    public final Object[] getElements(Object owner) {
        return this.eventsByDay[this.dayTabs.getSelectedIndex()];
    }

    @Override
    public final Image getIcon(Object item) {
        return null;
    }

    @Override
    public final String getLabel(Object item) {
        Activity activity;
        // A row reads as the activity's time, two spaces, then its name.
        return (activity = (Activity)item).getTime() + "  " + activity.getName();
    }

    @Override
    public final int getColor(Object item) {
        Activity activity;
        return (activity = (Activity)item).getColor();
    }

    @Override
    public final void onResult(SelectableList list, Vector changed) {
        // Only acts while the panel is showing: moving the selection swaps the panel content, an
        // empty selection clears it to null, and details are requested for an activity that has no
        // cached entry.
        if (this.getInfoPanel().getState() == 1) {
            Vector selection = list.getItems();
            Activity activity = null;
            Object item;
            if (!selection.isEmpty() && (item = selection.firstElement()) instanceof Activity) {
                activity = (Activity)item;
            }

            getInfoPanel().setContent(activity);
            if (activity != null && !Tooltip.renderCache.containsKey(activity)) {
                this.display.pushView(Requests.requestActivityDetails(activity.getId()), false);
            }

        }
    }
}
