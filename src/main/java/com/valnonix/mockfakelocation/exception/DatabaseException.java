/*
 * Carries a message, a numeric code and a cause for database failures. It extends Throwable
 * directly, so catch (Exception) clauses do not see it and callers add a separate clause.
 */
package com.valnonix.mockfakelocation.exception;

import java.io.Serializable;

/**
 * This class thows when an exception occurs in Database.
 * @see Throwable
 */
public class DatabaseException extends Throwable implements Serializable {

	private String message = "";
	private int errorCode;
	private Throwable cause;
    private Throwable rootCause;

	public DatabaseException() {
		this(null);
    }

	public DatabaseException(String message) {
		this(message, 0);
	}

	public DatabaseException(String message, int errorCode) {
		this(message, errorCode, null);
	}

    public DatabaseException(String message, int errorCode, Throwable cause) {
        // The single cause is kept as both cause and root cause.
        this(message, errorCode, cause, cause);
	}

    public DatabaseException(String message, int errorCode, Throwable cause, Throwable rootCause) {
        super(message);
        this.message = message;
        this.errorCode = errorCode;
        this.cause = cause;
        this.rootCause = rootCause;
    }

    @Override
    public Throwable getCause() {
		// Returns the stored field, since super(message) leaves Throwable's own cause unset.
		return this.cause;
	}
}
