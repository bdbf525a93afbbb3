/*
 * Runs the node server, the example logger and one event processor as separate JVMs from target,
 * drives the processor by typing lines to its stdin and reading its printed Result or Error
 * replies, and checks the outcome directly in a MariaDB database on localhost. The tests run in
 * @Order order and share the static processes and tables, so each one depends on what the earlier
 * ones left behind. For example, source 3's events from test 3 are what tests 6 and 8 check.
 */
package io.renvaza.eventlogger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.renvaza.event.QTimerCommand;
import io.renvaza.util.Bundle;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Every job of the example logger, started as the README starts it, against MariaDB and the node
 * server stand-in, driven through the event processor stand-in's input lines.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class EventLoggerJobsTest {

    /**
     * Uses ':' separators, the classpath form of Unix-like systems.
     */
    private static final String CLASSPATH = "target/classes:target/lib/*";

    private static Connection sDb;
    private static Program sNodeServer;
    private static Program sLogger;
    private static Program sProcessor;

    @BeforeAll
    static void start() throws Exception {
        sDb = DriverManager.getConnection("jdbc:mariadb://localhost:3306/eventlog", "eventlogger", "eventlogger");
        // Dropping the tables makes log ids start afresh. event_log_away is dropped in case test 9
        // was interrupted while the log table was renamed.
        sDb.createStatement().execute("DROP TABLE IF EXISTS event_log, event_log_away, event_snapshot");
        sNodeServer = new Program("io.renvaza.node.NodeServer", "7000", "example/node-server.properties");
        sNodeServer.await(0, "Node server listening");
        // The node server must be listening before the logger starts, and the logger must be up
        // before the processor registers and looks it up.
        sLogger = startLogger();
        sProcessor = startProcessor();
    }

    @AfterAll
    static void stop() {
        // Stops the processes in reverse start order. The null checks cover a start that failed
        // partway.
        for (Program p : new Program[] {sProcessor, sLogger, sNodeServer}) {
            if (p != null) {
                p.stop();
            }
        }
    }

    @Test
    @Order(1)
    void startsRegistersAndAnswers() throws Exception {
        sLogger.await(0, "Loaded log database configuration on 'localhost'");
        assertEquals("Result [1]", sProcessor.send("command start"));
    }

    @Test
    @Order(2)
    void savesAndAppliesCommands() throws Exception {
        // On an empty table MAX gives SQL NULL, which query reads as 0.
        long before = query("SELECT MAX(id) FROM event_log");
        assertEquals("Result [1]", sProcessor.send("command j2"));
        sLogger.await(0, "Command (type:1) 'j2'");
        assertEquals(1, query("SELECT COUNT(*) FROM event_log WHERE type = 1 AND id > ?", before));
        // A bare "command" sends a command message with no command, which the logger refuses with
        // code -4.
        assertEquals("Error -4", sProcessor.send("command"));
    }

    @Test
    @Order(3)
    void acceptsSystemEventsInOrderOnly() throws Exception {
        String bySource = "SELECT COUNT(*) FROM event_log WHERE source_id = 3";
        // Sends source 3 to destination 1 with ids 1 to 3. The identical second batch adds
        // nothing, which shows that duplicates are dropped.
        assertEquals("Result [1]", sProcessor.send("events 3 1 1 a b c"));
        assertEquals(3, query(bySource));
        assertEquals("Result [1]", sProcessor.send("events 3 1 1 a b c"));
        assertEquals(3, query(bySource));
        // Overlapping: only event 4 is new.
        assertEquals("Result [1]", sProcessor.send("events 3 1 3 c d"));
        assertEquals(4, query(bySource));
        // A batch starting at 9 while 5 is next is refused with code 3 and text 5. A destination
        // other than 1 is refused with code 2.
        assertEquals("Error 3 5", sProcessor.send("events 3 1 9 x"));
        assertEquals("Error 2", sProcessor.send("events 3 2 5 x"));
        assertEquals(4, query(bySource));
    }

    @Test
    @Order(4)
    void logsAcceptedUserRequests() throws Exception {
        String requests = "SELECT COUNT(*) FROM event_log WHERE type = 2";
        // Gives one result byte per request: user 0 gets 1 and is not saved, so only two type-2
        // rows exist. A batch holding only refused requests saves nothing.
        assertEquals("Result [0, 1, 0]", sProcessor.send("request 5:buy 0:nobody 7:sell"));
        assertEquals(2, query(requests));
        assertEquals("Result [1]", sProcessor.send("request 0:nobody"));
        assertEquals(2, query(requests));
    }

    @Test
    @Order(5)
    void addsTimersAtTheInterval() throws Exception {
        // Three seconds at the 1000 timer interval leaves at least three ticks in the log.
        Thread.sleep(3000);
        List<Long> ticks = new ArrayList<>();
        try (ResultSet rs = sDb.createStatement().executeQuery("SELECT event FROM event_log WHERE type = -1 ORDER BY id")) {
            while (rs.next()) {
                ticks.add(new QTimerCommand(rs.getBytes(1)).getTime());
            }
        }
        assertTrue(ticks.size() >= 3, ticks.toString());
        for (int i = 1; i < ticks.size(); i++) {
            // An exact step of 1000 between all stored ticks means no tick was lost or repeated
            // across the earlier tests.
            assertEquals(1000, ticks.get(i) - ticks.get(i - 1));
        }
    }

    @Test
    @Order(6)
    void savesSnapshotsAtTheInterval() throws Exception {
        // Waiting for a snapshot past this id ensures the snapshot state includes source 3's
        // counter after events 1 to 4.
        long lastEvent = query("SELECT MAX(id) FROM event_log WHERE source_id = 3");
        // Fifteen seconds covers one 10000 snapshot interval with margin.
        long deadline = System.currentTimeMillis() + 15000;
        while (query("SELECT COUNT(*) FROM event_snapshot WHERE event_id > ?", lastEvent) == 0) {
            assertTrue(System.currentTimeMillis() < deadline, "no snapshot");
            Thread.sleep(200);
        }
        try (PreparedStatement st = sDb.prepareStatement(
                "SELECT s.time, s.bundle, l.event FROM event_snapshot s JOIN event_log l ON l.id = s.event_id"
                + " WHERE s.event_id > ? ORDER BY s.event_id LIMIT 1")) {
            st.setLong(1, lastEvent);
            ResultSet rs = st.executeQuery();
            rs.next();
            // A snapshot time that is a multiple of 10000 and equals the time of the timer at its
            // event_id shows that snapshots are taken at timer events.
            assertEquals(0, rs.getLong(1) % 10000);
            assertEquals(rs.getLong(1), new QTimerCommand(rs.getBytes(3)).getTime());
            Proto.Application app = Proto.Application.parseFrom(
                    Bundle.fromByteArray(rs.getBytes(2)).getByteArray("application", 0));
            // After events 1 to 4 from source 3, source 3 is the only entry, with next id 5.
            assertEquals(List.of(Proto.EventSource.newBuilder().setProcessorId(3).setNextEventId(5).build()),
                    app.getEventSourceList());
        }
    }

    @Test
    @Order(7)
    void dispatchesSavedEventsInOrderToFoundProcessors() throws Exception {
        // The processor registered after the logger had started.
        int mark = sProcessor.lines.size();
        sProcessor.send("command j8");
        sProcessor.await(mark, "'j8'");
        // Collects every "Event " line seen so far, and the ids must follow each other without
        // gaps.
        List<Long> ids = sProcessor.dispatchedIds();
        assertConsecutive(ids);
        // A processor that goes away and comes back at the same index gets the timers saved meanwhile.
        long last = ids.get(ids.size() - 1);
        sProcessor.stop();
        Thread.sleep(1500);
        // startProcessor waits for "[0]", so the new process has the same index as the stopped
        // one.
        sProcessor = startProcessor();
        sProcessor.await(0, "Event ");
        ids = sProcessor.dispatchedIds();
        // The first id after the restart may repeat ones already seen but must not skip any.
        assertTrue(ids.get(0) <= last + 1, ids + " after " + last);
        assertConsecutive(ids);
    }

    @Test
    @Order(8)
    void restartContinuesIdsAndSourceCounters() throws Exception {
        sLogger.stop();
        sLogger = startLogger();
        // Acceptance of source 3 continuing at id 5 shows that the restarted logger restored that
        // source's counter.
        assertEquals("Result [1]", sProcessor.sendToLogger("events 3 1 5 e"));
        assertEquals("Result [1]", sProcessor.send("command j7"));
        sLogger.await(0, "Command (type:1) 'j7'");
        // With ids starting at 1, MAX equals COUNT only when ids have no gaps or repeats; ids 1, 2
        // and 4 give 4 against 3.
        assertEquals(query("SELECT MAX(id) FROM event_log"), query("SELECT COUNT(*) FROM event_log"));
    }

    @Test
    @Order(9)
    void answersFailedSavesAndRetriesWithoutGaps() throws Exception {
        try (var st = sDb.createStatement()) {
            // Renaming just after a tick keeps the timer save out of the window in which the log
            // table is missing.
            afterTimerTick();
            st.execute("RENAME TABLE event_log TO event_log_away");
            // A failed save still answers a request batch, with status 3 for that request. A
            // command gets Error 1 instead, below.
            assertEquals("Result [3]", sProcessor.send("request 4:down"));
            st.execute("RENAME TABLE event_log_away TO event_log");
            Thread.sleep(3000);
            afterTimerTick();
            st.execute("RENAME TABLE event_log TO event_log_away");
            assertEquals("Error 1", sProcessor.send("command down"));
            st.execute("RENAME TABLE event_log_away TO event_log");
        }
        // The failed command is dropped; the retry saves only the timers.
        Thread.sleep(3000);
        // A stored payload ending in "down" would be one of the refused inputs, so none may be in
        // the log.
        assertEquals(0, query("SELECT COUNT(*) FROM event_log WHERE event LIKE '%down'"));
        assertEquals(query("SELECT MAX(id) FROM event_log"), query("SELECT COUNT(*) FROM event_log"));
    }

    private static void assertConsecutive(List<Long> ids) {
        for (int i = 1; i < ids.size(); i++) {
            assertEquals(ids.get(i - 1) + 1, ids.get(i), ids.toString());
        }
    }

    /** Waits until just after a timer tick, so that no timer save runs before the next input. */
    private static void afterTimerTick() throws InterruptedException {
        // Sleeps until 200 ms past the next whole second: at 900 ms past a second it sleeps 300
        // ms. The sleep always lies between 201 and 1200 ms.
        Thread.sleep(1200 - System.currentTimeMillis() % 1000);
    }

    private static Program startLogger() throws Exception {
        Program logger = new Program("-Dconfig=example/config.json", "io.renvaza.example.ExampleEventLogger");
        logger.await(0, "Finish initialization");
        return logger;
    }

    private static Program startProcessor() throws Exception {
        Program processor = new Program("io.renvaza.event.EventProcessor", "localhost", "7000");
        processor.await(0, "Registered as event-processor [0]");
        return processor;
    }

    /**
     * Returns the first column of the first row, and reads SQL NULL as 0.
     */
    private static long query(String sql, Object... params) throws Exception {
        try (PreparedStatement st = sDb.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                st.setObject(i + 1, params[i]);
            }
            try (ResultSet rs = st.executeQuery()) {
                rs.next();
                return rs.getLong(1);
            }
        }
    }

    /** A program of this project in its own JVM, its output lines kept, its input typed. */
    private static class Program {
        /**
         * The reader thread adds lines while test code reads them. Every iteration therefore locks
         * the list, as synchronized lists require.
         */
        final List<String> lines = Collections.synchronizedList(new ArrayList<>());
        private final Process mProcess;
        private final PrintWriter mInput;

        Program(String... args) throws Exception {
            List<String> command = new ArrayList<>(List.of("java", "-cp", CLASSPATH));
            command.addAll(List.of(args));
            // Merging stderr into stdout lets the awaits match log lines printed on either stream.
            mProcess = new ProcessBuilder(command).redirectErrorStream(true).start();
            // Autoflush pushes each println to the process at once; without it a typed line could
            // wait in the buffer and the reply await would time out.
            mInput = new PrintWriter(mProcess.getOutputStream(), true);
            Thread reader = new Thread(() -> new BufferedReader(new InputStreamReader(mProcess.getInputStream()))
                    .lines().forEach(lines::add));
            // A daemon thread does not keep the test JVM alive after the tests end.
            reader.setDaemon(true);
            reader.start();
        }

        String await(int from, String text) throws InterruptedException {
            return await(from, line -> line.contains(text));
        }

        /** Types a line and returns the reply the stand-in prints. */
        String send(String line) throws InterruptedException {
            // Marking before typing keeps an earlier reply from matching this one.
            int mark = lines.size();
            mInput.println(line);
            // Skips other output lines and returns the first line after the mark that starts with
            // Result or Error.
            return await(mark, reply -> reply.startsWith("Result") || reply.startsWith("Error"));
        }

        private String await(int from, Predicate<String> wanted) throws InterruptedException {
            // Gives up after 20 seconds and fails with every line captured so far.
            long deadline = System.currentTimeMillis() + 20000;
            while (System.currentTimeMillis() < deadline) {
                synchronized (lines) {
                    for (String line : lines.subList(from, lines.size())) {
                        if (wanted.test(line)) {
                            return line;
                        }
                    }
                }
                Thread.sleep(20);
            }
            throw new AssertionError("Not found in " + lines);
        }

        /** Sends again while the stand-in still calls a logger that has gone away. */
        String sendToLogger(String line) throws InterruptedException {
            String reply = send(line);
            // Retries only once, when the first reply is -1000 from a logger client that no longer
            // reaches the logger.
            return reply.startsWith("Error -1000") ? send(line) : reply;
        }

        List<Long> dispatchedIds() {
            List<Long> ids = new ArrayList<>();
            synchronized (lines) {
                for (String line : lines) {
                    if (line.startsWith("Event ")) {
                        // Takes the second word as the id: "Event 42 (type:1, ..." gives 42.
                        ids.add(Long.parseLong(line.split(" ")[1]));
                    }
                }
            }
            return ids;
        }

        void stop() {
            mProcess.destroy();
            try {
                // waitFor makes sure the process has ended before a new one starts in its place.
                // An interrupt during the wait is restored on the thread.
                mProcess.waitFor();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
