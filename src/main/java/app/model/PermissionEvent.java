package app.model;

/**
 * Posted when an action needs the storage permissions.
 */
public final class PermissionEvent {
}
