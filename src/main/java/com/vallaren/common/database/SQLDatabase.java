/*
 * Runs parameterised SQL over a single JDBC connection, which connect must open first. query binds
 * the arguments in order to positions 1, 2, 3 and runs the statement off the caller's thread, so
 * the outcome arrives only through the returned future. execute is query with a mapper that
 * discards the result. An SQLException inside the task completes the future exceptionally, wrapped
 * in a CompletionException.
 */
package com.vallaren.common.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

/**
 * A Database over one JDBC connection; statements run on the default asynchronous pool.
 */
public class SQLDatabase implements Database {

    private final String url;
    private final String user;
    private final String password;
    /**
     * This is null until connect succeeds. A query made before then fails inside its task, so the
     * failure shows in the future rather than at the call.
     */
    private Connection connection;

    public SQLDatabase(String url, String user, String password) {
        this.url = url;
        this.user = user;
        this.password = password;
    }

    @Override
    public void connect() throws SQLException {
        connection = DriverManager.getConnection(url, user, password);
    }

    @Override
    public void disconnect() throws SQLException {
        if (connection != null) {
            connection.close();
        }
    }

    @Override
    public Connection getConnection() {
        return connection;
    }

    @Override
    public CompletableFuture<Void> execute(String sql, Object... args) {
        return query(sql, rs -> null, args);
    }

    /**
     * The mapper gets the statement's result set, or null for a statement that gives none.
     */
    @Override
    public <T> CompletableFuture<T> query(String sql, ResultMapper<T> mapper, Object... args) {
        return CompletableFuture.supplyAsync(() -> {
            try (PreparedStatement statement = connection.prepareStatement(sql)) {
                for (int i = 0; i < args.length; i++) {
                    statement.setObject(i + 1, args[i]);
                }
                statement.execute();
                // For a statement without rows, getResultSet gives null. try-with-resources
                // accepts that null resource and skips closing it.
                try (ResultSet rs = statement.getResultSet()) {
                    return mapper.map(rs);
                }
            } catch (SQLException e) {
                throw new CompletionException(e);
            }
        });
    }
}
