package unnamed;

public abstract class PermissionCheck extends PermissionChecks {
}
