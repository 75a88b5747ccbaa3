package com.vallaren.common.database;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.concurrent.CompletableFuture;

/**
 * Interface for async database access.
 */
public interface Database {
    void connect() throws SQLException;
    void disconnect() throws SQLException;
    /**
     * Implementations own the connection lifecycle; connect must run before execute or query are
     * used.
     */
    Connection getConnection() throws SQLException;

    /**
     * Executes an update statement asynchronously.
     */
    CompletableFuture<Void> execute(String sql, Object... args);

    /**
     * Executes a query and maps the result.
     */
    <T> CompletableFuture<T> query(String sql, ResultMapper<T> mapper, Object... args);

    /**
     * Maps a whole result set to one value; the mapper itself decides whether to advance the
     * cursor.
     */
    interface ResultMapper<T> {
        T map(ResultSet rs) throws SQLException;
    }
}
