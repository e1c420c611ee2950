/*
 * Locates the application's log file from the Logback configuration once the application is ready,
 * then serves it either as a file download or as a live WebSocket stream. A stream first sends the
 * newest lines of the file and then attaches a Tailer that pushes each appended line. Running
 * Tailers are kept per WebSocket session id and per LogfileType. registerSession must run before
 * startStream, because startStream adds its Tailer to the map that registration creates.
 */
package cylelor.logging;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.Appender;
import ch.qos.logback.core.FileAppender;

import cylelor.utils.StreamHelper;
import cylelor.utils.TextHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.input.ReversedLinesFileReader;
import org.apache.commons.io.input.Tailer;
import org.apache.commons.io.input.TailerListener;
import org.apache.commons.io.input.TailerListenerAdapter;
import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.boot.system.ApplicationTemp;
import org.springframework.context.ApplicationListener;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketSession;

@Service
public class LogService implements ApplicationListener<ApplicationReadyEvent> {

	/**
	 * The loop in startStream keeps a line while the counter, read before it is incremented, is at
	 * most this value, so up to 101 of the newest lines are sent.
	 */
	private static final int MAX_OLD_LINES = 100;

	private Logger logger = LoggerFactory.getLogger(LogService.class);

	/**
	 * Maps a WebSocket session id to that session's running Tailers by log type; the outer map is
	 * synchronized because connection callbacks and stream commands can reach it from different
	 * threads.
	 */
	private Map<String, Map<LogfileType, Tailer>> mapSessions = Collections.synchronizedMap(new HashMap<String, Map<LogfileType, Tailer>>());

	/**
	 * Set by init on ApplicationReadyEvent; stays null until then, or for good if no Logback
	 * FileAppender is found.
	 */
	private File logFileCylelor;

	private ApplicationTemp appTempDir = new ApplicationTemp();

	/**
	 * Names a fresh temp subdirectory for each download; millisecond resolution gives downloads
	 * that start in different milliseconds separate directories.
	 */
	private DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss.SSS");

	@Override
	public void onApplicationEvent(ApplicationReadyEvent event) {
		init();
	}

	/**
	 * Sends a copy of the log rather than the live file, so the Content-Length taken from the copy
	 * matches the bytes sent even while the log keeps growing. On an IOException only the status
	 * is set to 500.
	 */
	public void downloadLogfile(LogfileType logfileType, HttpServletResponse response) {
		try {
			File file = getLogfile(logfileType);
			File destFile = new File(appTempDir.getDir(LocalDateTime.now().format(dtf)), file.getName());
			// The third argument keeps the source file's modification date on the copy.
			FileUtils.copyFile(file, destFile, true);
			response.setContentLengthLong(destFile.length());
			response.setContentType("text/plain");
			response.setHeader("Content-Disposition", "attachment; filename=" + file.getName());

			StreamHelper.transfer(new FileInputStream(destFile), response.getOutputStream());
			response.flushBuffer();
		} catch (IOException ioe) {
			response.setStatus(HttpStatus.INTERNAL_SERVER_ERROR.value());
		}
	}

	public void registerSession(final WebSocketSession session) {
		// Stops any Tailers still running under this id and drops its entry, so a repeated
		// registration always starts with an empty map.
		unregisterSession(session);
		if (!mapSessions.containsKey(session.getId())) {
			mapSessions.put(session.getId(), new HashMap<LogfileType, Tailer>());
		}
	}

	public void unregisterSession(WebSocketSession session) {
		// Tailers must be stopped before the entry is removed, because stopStream finds them
		// through mapSessions; the reverse order would leave them running.
		stopAllStreams(session);
		mapSessions.remove(session.getId());
	}

	public void startStream(final WebSocketSession session, LogfileType logfileType) {
		// Stops any stream of the same type first, so each session has at most one Tailer per log
		// type.
		stopStream(session, logfileType);

		final File logfile = getLogfile(logfileType);

		// Reads from the end of the file; inserting each line at index 0 restores file order, e.g.
		// reading c, b, a yields [a, b, c].
		try (final ReversedLinesFileReader rlfr = new ReversedLinesFileReader(logfile, Charset.defaultCharset())) {

			List<String> lstOldMessages = new ArrayList<>();
			String line = null;
			int nCounter = 0;
			while ((line = rlfr.readLine()) != null && (nCounter++) <= MAX_OLD_LINES) {
				lstOldMessages.add(0, line);
			}

			for (String sMessage : lstOldMessages) {
				if (!TextHelper.isNotNullOrEmpty(sMessage)) {
					continue;
				}

				session.sendMessage(new TextMessage(sMessage));
			}
		} catch (IOException ioe) {
			// A failed backlog read is only logged; the live tail below is still attached.
			logger.error("", ioe);
		}

		// Runs on the Tailer's own thread and sends each new line, encoded with the platform
		// default charset.
		TailerListener listener = new TailerListenerAdapter() {
			@Override
			public void handle(String line) {
				try {
					session.sendMessage(new TextMessage(line.getBytes()));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};

		Map<LogfileType, Tailer> mapTailer = mapSessions.get(session.getId());
		// Polls every 1000 ms; true starts reading at the current end of the file, so the backlog
		// already sent is not repeated.
		Tailer tailer = Tailer.create(logfile, listener, 1000, true);
		mapTailer.put(logfileType, tailer);
	}

	public void stopAllStreams(WebSocketSession session) {
		for (LogfileType logfileType : LogfileType.values()) {
			stopStream(session, logfileType);
		}
	}

	/**
	 * Does nothing when the session is not registered or has no Tailer for this type.
	 */
	public void stopStream(WebSocketSession session, LogfileType logfileType) {
		if (mapSessions.containsKey(session.getId())) {
			Map<LogfileType, Tailer> mapTailer = mapSessions.get(session.getId());
			Tailer tailer = mapTailer.remove(logfileType);
			if (tailer != null) {
				tailer.stop();
			}
		}
	}

	/**
	 * Only applies when the SLF4J factory is Logback's LoggerContext; takes the file of the first
	 * FileAppender found and then stops searching.
	 */
	private void init() {
		ILoggerFactory factory = LoggerFactory.getILoggerFactory();
		if (factory instanceof LoggerContext) {
			LoggerContext context = (LoggerContext) factory;
			for (ch.qos.logback.classic.Logger logger : context.getLoggerList()) {
				if (logFileCylelor != null) {
					// Log file already found
					break;
				}

				Iterator<Appender<ILoggingEvent>> appenderIter = logger.iteratorForAppenders();
				while (appenderIter.hasNext()) {
					Appender<ILoggingEvent> appender = appenderIter.next();
					if (appender instanceof FileAppender) {
						FileAppender<ILoggingEvent> fileAppender = (FileAppender<ILoggingEvent>) appender;
						logFileCylelor = new File(fileAppender.getFile());
						// Leaves only the appender loop; the check at the top of the logger loop
						// ends the outer search.
						break;
					}
				}
			}

		}
	}

	/**
	 * Only CYLELOR has a file. Any other type throws an Error.
	 */
	private File getLogfile(LogfileType logfileType) {
		// Returns the path found by init, which may be null.
		switch (logfileType) {
			case CYLELOR:
				return logFileCylelor;
			default:
				throw new Error("Unknown Logfile-Type!");
		}
	}
}
