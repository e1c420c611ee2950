/*
 * Enables WebSocket support and registers the injected WebsocketLogHandler, so WebSocket clients
 * connect to it at the path "/websocket/log".
 */
package cylelor;

import cylelor.logging.WebsocketLogHandler;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.socket.config.annotation.EnableWebSocket;
import org.springframework.web.socket.config.annotation.WebSocketConfigurer;
import org.springframework.web.socket.config.annotation.WebSocketHandlerRegistry;

@Configuration
@EnableWebSocket
public class WebSocketConfig implements WebSocketConfigurer {

	@Autowired
	private WebsocketLogHandler logHandler;

	@Override
	public void registerWebSocketHandlers(WebSocketHandlerRegistry registry) {
		// This registers only the path; no allowed origins or interceptors are set on it.
		registry.addHandler(logHandler, "/websocket/log");
	}
}
