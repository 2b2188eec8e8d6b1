package adsdk.internal.core.mediation;

/**
 * The library's mediation manager, the parent of the event handlers. This project uses none of
 * its members.
 */
public class MediationManager {
}
