package util;

public final class ServiceProvider {
    private ServiceProvider() {
    }

    public static <T> T getService(T service) {
        if (service == null) {
            throw new NullPointerException("null reference");
        }
        return service;
    }
}
