/*
 * Keeps one JDBC connection, opened by initialize, for all stats and parkour queries. Every public
 * query or update goes through queryLong or update. Those are synchronized on this object, so
 * calls from different threads take turns on the one connection. prepare binds parameters by
 * position, and throws when initialize never ran or failed. queryLong and update catch that throw,
 * so such calls log and return 0.
 */
package com.zennotor.customlobby.config;

import com.zennotor.customlobby.CustomLobby;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Player stats and parkour best times in SQLite (default) or MySQL/MariaDB. The SQL is written so
 * both accept it. Every public method answers failures with a log line and 0, never an exception.
 */
public class DatabaseManager {

    private final CustomLobby plugin;
    private Connection connection;

    public DatabaseManager(CustomLobby plugin) {
        this.plugin = plugin;
    }

    /**
     * Opens the connection and creates the tables. Throws, so onEnable can report a database that
     * could not be reached.
     */
    public void initialize() throws SQLException, ClassNotFoundException {
        FileConfiguration config = plugin.getConfigManager().getMain();
        // Any value other than mysql or mariadb, in any case, falls through to SQLite.
        String type = config.getString("database.type", "sqlite").toLowerCase();
        if (type.equals("mysql") || type.equals("mariadb")) {
            // The connector is shaded into the plugin jar under this relocated name.
            Class.forName("com.zennotor.customlobby.libs.mysql.cj.jdbc.Driver");
            String url = "jdbc:mysql://" + config.getString("database.mysql.host", "localhost")
                    + ":" + config.getInt("database.mysql.port", 3306)
                    + "/" + config.getString("database.mysql.database", "customlobby")
                    + "?useSSL=" + config.getBoolean("database.mysql.useSSL", false)
                    + "&autoReconnect=true";
            connection = DriverManager.getConnection(url,
                    config.getString("database.mysql.username", "root"),
                    config.getString("database.mysql.password", ""));
        } else {
            // The server ships the SQLite driver.
            Class.forName("org.sqlite.JDBC");
            // A relative file name resolves inside the plugin's data folder.
            File file = new File(plugin.getDataFolder(), config.getString("database.sqlite.file", "database.db"));
            connection = DriverManager.getConnection("jdbc:sqlite:" + file.getAbsolutePath());
        }

        // uuid is sized for the 36-character text form of a UUID. New rows start at level 1, which
        // is how getLevel tells new players from unknown ones.
        try (PreparedStatement ps = connection.prepareStatement(
                "CREATE TABLE IF NOT EXISTS players ("
                        + "uuid VARCHAR(36) NOT NULL PRIMARY KEY, "
                        + "name VARCHAR(36) NOT NULL, "
                        + "joins INT NOT NULL DEFAULT 0, "
                        + "playtime BIGINT NOT NULL DEFAULT 0, "
                        + "coins INT NOT NULL DEFAULT 0, "
                        + "level INT NOT NULL DEFAULT 1)")) {
            ps.executeUpdate();
        }
        // The composite key allows one row per player and course, which is what lets REPLACE INTO
        // overwrite an earlier time.
        try (PreparedStatement ps = connection.prepareStatement(
                "CREATE TABLE IF NOT EXISTS parkour_times ("
                        + "uuid VARCHAR(36) NOT NULL, "
                        + "course VARCHAR(64) NOT NULL, "
                        + "best_time BIGINT NOT NULL, "
                        + "PRIMARY KEY (uuid, course))")) {
            ps.executeUpdate();
        }
    }

    public void close() {
        if (connection == null) return;
        try {
            connection.close();
        } catch (SQLException e) {
            plugin.getLogger().warning("Could not close the database: " + e.getMessage());
        }
    }

    // ── Players ──

    /** Counts a join: a new row starts with one join, an existing one gets +1 and the new name. */
    public void createOrUpdatePlayer(UUID uuid, String name) {
        // Updating first and inserting only when no row changed avoids a separate existence check.
        // Example: a first join changes 0 rows, so the insert writes joins = 1.
        int updated = update("UPDATE players SET joins = joins + 1, name = ? WHERE uuid = ?", name, uuid.toString());
        if (updated == 0) {
            update("INSERT INTO players (uuid, name, joins, playtime, coins, level) VALUES (?, ?, 1, 0, 0, 1)",
                    uuid.toString(), name);
        }
    }

    public int getJoins(UUID uuid) {
        // The long from queryLong is narrowed to int, and an unknown player reads as 0.
        return (int) queryLong("SELECT joins FROM players WHERE uuid = ?", uuid.toString());
    }

    /** Seconds played. */
    public long getPlaytime(UUID uuid) {
        return queryLong("SELECT playtime FROM players WHERE uuid = ?", uuid.toString());
    }

    /**
     * An UPDATE only, so nothing is stored for a player without a row.
     */
    public void addPlaytime(UUID uuid, long seconds) {
        update("UPDATE players SET playtime = playtime + ? WHERE uuid = ?", seconds, uuid.toString());
    }

    public int getCoins(UUID uuid) {
        return (int) queryLong("SELECT coins FROM players WHERE uuid = ?", uuid.toString());
    }

    public void addCoins(UUID uuid, int amount) {
        // A negative amount subtracts. Like addPlaytime, it needs an existing row.
        update("UPDATE players SET coins = coins + ? WHERE uuid = ?", amount, uuid.toString());
    }

    /** The stored level: 1 for a new player, 0 for one the database has never seen. */
    public int getLevel(UUID uuid) {
        return (int) queryLong("SELECT level FROM players WHERE uuid = ?", uuid.toString());
    }

    // ── Parkour ──

    /** Best time in ms, 0 when the player has not finished the course yet. */
    public long getBestParkourTime(UUID uuid, String course) {
        return queryLong("SELECT best_time FROM parkour_times WHERE uuid = ? AND course = ?",
                uuid.toString(), course);
    }

    /** Stores the time, replacing any earlier one (REPLACE INTO works on SQLite and MySQL). */
    public void saveParkourTime(UUID uuid, String course, long ms) {
        // The time is written without comparing it to the stored one, so a caller that keeps only
        // records must check getBestParkourTime first.
        update("REPLACE INTO parkour_times (uuid, course, best_time) VALUES (?, ?, ?)",
                uuid.toString(), course, ms);
    }

    // ── Helpers ──

    /** First column of the first row, or 0 when there is no row or the query fails. */
    private synchronized long queryLong(String sql, Object... params) {
        // Both the statement and the result set close when the block ends, including after a
        // failure.
        try (PreparedStatement ps = prepare(sql, params); ResultSet rs = ps.executeQuery()) {
            return rs.next() ? rs.getLong(1) : 0;
        } catch (SQLException e) {
            plugin.getLogger().warning("Database query failed: " + e.getMessage());
            return 0;
        }
    }

    /** Number of changed rows, or 0 when the statement fails. */
    private synchronized int update(String sql, Object... params) {
        try (PreparedStatement ps = prepare(sql, params)) {
            return ps.executeUpdate();
        } catch (SQLException e) {
            plugin.getLogger().warning("Database update failed: " + e.getMessage());
            return 0;
        }
    }

    private PreparedStatement prepare(String sql, Object... params) throws SQLException {
        if (connection == null) throw new SQLException("Database is not connected");
        PreparedStatement ps = connection.prepareStatement(sql);
        // JDBC parameters are 1-based. Values bind in the order the placeholders appear, and
        // setObject picks the SQL type from the Java type: String, Long or Integer.
        for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
        return ps;
    }
}
