/*
 * Holds one voice prompt rule in public fields, null or zero until set.
 */
package unnamed;

/**
 * A rule that changes one of the navigation SDK's voice prompts.
 */
public final class SdkTtsEntry {
    public String originMsg;
    public int rulePos;
    public int soundCount;
    public String targetMsg;
}
