package cylelor.controller;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.springframework.data.util.Pair;
import org.springframework.web.context.request.RequestContextHolder;

public abstract class BaseController {

	/**
	 * Outer key is the resource name, inner key the session ID. Each pair holds the time of the
	 * last accepted access and the number of accesses counted so far.
	 */
	private Map<String, Map<String, Pair<Long, Integer>>> mapNamedSessionIDRateLimits = Collections.synchronizedMap(new HashMap<>());
	
	/**
	 * Checks whether the current session may still access the named resource.
	 * @param name Name of the rate limited resource
	 * @param limitInMillis Time window in milliseconds
	 * @param rate Maximum number of accesses within the time window
	 * @return false if the limit has been reached, otherwise true
	 * @throws Exception
	 */
	protected synchronized boolean checkAccessLimitBySessionID(String name, Long limitInMillis, Integer rate) throws Exception {		
		checkMapNamedSessionIDRateLimits(name);
		Long currentTimestamp = new Date().getTime();
		Map<String, Pair<Long, Integer>> mapPairs = mapNamedSessionIDRateLimits.get(name);
		// A session's first access to a resource starts its count at 1 and is always allowed.
		if (!mapPairs.containsKey(getCurrentSessionID())) {
			mapPairs.put(getCurrentSessionID(), Pair.of(currentTimestamp, 1));
		} else {
			for (Map.Entry<String, Pair<Long, Integer>> entry : mapPairs.entrySet()) {
				if (!entry.getKey().equals(this.getCurrentSessionID())) {
					continue;
				}
				Pair<Long, Integer> lastAccess = entry.getValue();
				// The window runs from the last accepted access, not the first. With limit 1000
				// and rate 3, accesses at 0, 500 and 900 pass, and an access at 1400 is refused
				// because 900 + 1000 is not less than 1400. A refused access does not move the
				// stored timestamp.
				if ((lastAccess.getFirst() + limitInMillis) < currentTimestamp) {
					entry.setValue(Pair.of(currentTimestamp, 1));
				} else if (lastAccess.getSecond() >= rate) {
					return false;
				} else {
					entry.setValue(Pair.of(currentTimestamp, lastAccess.getSecond() + 1));
				}
			}
		}
		return true;
	}
	
	protected String getCurrentSessionID() {
		return RequestContextHolder.currentRequestAttributes().getSessionId();
	}
	
	/**
	 * Creates the inner map on first use, so the lookup of the named map never returns null.
	 */
	private void checkMapNamedSessionIDRateLimits(String name) {
		if (!mapNamedSessionIDRateLimits.containsKey(name)) {
			mapNamedSessionIDRateLimits.put(name, new HashMap<>());
		}
		
	}

}
