package de.syritia.blaetterkatalog.android.cfl.domain.data.exception;

public class InvalidDatasourceException extends IllegalArgumentException {

    public InvalidDatasourceException(final String message) {
        super(message);
    }
}
