/*
 * Accepts WebSocket connections for log streaming, registers and unregisters them with LogService,
 * and turns text commands of the form "START_STREAM:<type>" or "STOP_STREAM:<type>" into stream
 * calls. A scheduled task pings every open session every 20 seconds.
 */
package cylelor.logging;

import cylelor.utils.TextHelper;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;
import org.springframework.web.socket.CloseStatus;
import org.springframework.web.socket.PingMessage;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketSession;
import org.springframework.web.socket.handler.TextWebSocketHandler;

@Component
public class WebsocketLogHandler extends TextWebSocketHandler {

	/**
	 * Copy-on-write so the scheduled ping can iterate while connections are being added or
	 * removed.
	 */
	private List<WebSocketSession> sessions = new CopyOnWriteArrayList<>();

	@Autowired
	private LogService logService;

	@Override
	protected void handleTextMessage(WebSocketSession session, TextMessage message) throws Exception {
		final String payload = message.getPayload();

		if (!TextHelper.isNotNullOrEmpty(payload)) {
			return;
		}

		// The payload must split into exactly two parts, e.g. "START_STREAM:CYLELOR" gives
		// ["START_STREAM", "CYLELOR"]; anything else is ignored.
		final String[] command = payload.split(":");

		if (command.length != 2) {
			return;
		}

		// Resolved before the command is checked, so an unknown type name throws
		// IllegalArgumentException even for an unknown command.
		final LogfileType logfileType = LogfileType.valueOf(command[1]);

		switch (command[0]) {
			case "START_STREAM":
				logService.startStream(session, logfileType);
				break;

			case "STOP_STREAM":
				logService.stopStream(session, logfileType);
				break;
		}
	}

	@Override
	public void afterConnectionEstablished(final WebSocketSession session) throws Exception {
		if (!sessions.contains(session)) {
			sessions.add(session);
		}

		logService.registerSession(session);
	}

	@Override
	public void afterConnectionClosed(WebSocketSession session, CloseStatus status) throws Exception {
		sessions.remove(session);
		logService.unregisterSession(session);
	}

	/**
	 * fixedDelay counts 20 s from the end of one run to the start of the next; send failures are
	 * ignored.
	 */
	@Scheduled(fixedDelay = 20000)
	void pingSessions() {
		for (WebSocketSession session : sessions) {
			if (session.isOpen()) {
				try {
					session.sendMessage(new PingMessage());
				} catch (IOException e) {

				}
			}

		}
	}
}
