package app.startup;

/**
 * A class for storing exceptions when initializing components.
 */
public class StartupException extends RuntimeException {

    /**
     * Creates a new exception using the provided message.
     *
     * @param message The detail message for the exception.
     */
    public StartupException(String message) {
        super(message);
    }

    /**
     * Creates a new exception from the provided throwable.
     *
     * @param throwable The throwable this exception caused.
     */
    public StartupException(Throwable throwable) {
        // Keeps the throwable as the cause, so its stack trace stays reachable through getCause().
        super(throwable);
    }
}
