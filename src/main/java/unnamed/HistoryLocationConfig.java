package unnamed;

/**
 * The history location settings that a page sends (configHistoryLocation); no field of it is read
 * on the native side.
 */
public final class HistoryLocationConfig {
}
