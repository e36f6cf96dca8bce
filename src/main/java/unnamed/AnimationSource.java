/*
 * Supplies an array of RecordData animation records to callers.
 */
package unnamed;

public interface AnimationSource {

    RecordData[] getAnimations();
}
