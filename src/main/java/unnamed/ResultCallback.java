package unnamed;

import java.util.Vector;

/**
 * Receives the outcome of a SelectableList search together with the list that ran it.
 */
public interface ResultCallback {

	/**
	 * Handles the result of a selection search.
	 *
	 * @param list the list that performed the search
	 * @param results the result objects
	 */
	public void onResult(SelectableList list, Vector results);
}
