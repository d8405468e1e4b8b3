package backup;

/**
 * A body or reply of one of app.api.ApiService's calls. No code reads its fields yet, so it
 * declares none.
 */
public class BackupRequest {
}
