package receivers;

/** Told by CheckBackupService whether the server holds a backup (extra is_backup_available). */
public abstract class BackupCheckReceiver extends ActionReceiver {

    public static final String ACTION = "com.telbeza.lonestar.BACKUP_CHECKED";

    protected BackupCheckReceiver() {
        super(ACTION);
    }
}
