package unnamed;

/**
 * Size of an image part by id: getWeight gives its width and getValue its height.
 */
public interface ItemScorer {
    int getWeight(short id);

    int getValue(short id);
}
