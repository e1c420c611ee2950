/*
 * Decouples HL7 reading and writing from callers through two queues, each drained by its own
 * thread started at bean initialisation. The incoming thread reads each input location as UTF-8,
 * parses it with the pipe parser into the canonical 2.4 structure without validation, and passes
 * it to HL7ImportHandler. The outgoing thread pipe-encodes each queued message and writes it as
 * UTF-8 to its location. Both threads belong to one thread group that destroy interrupts, ending
 * their blocking take loops.
 */
package cylelor.hl7.importer;

import ca.uhn.hl7v2.DefaultHapiContext;
import ca.uhn.hl7v2.HapiContext;
import ca.uhn.hl7v2.model.Message;
import ca.uhn.hl7v2.parser.CanonicalModelClassFactory;
import ca.uhn.hl7v2.parser.Parser;
import ca.uhn.hl7v2.validation.impl.NoValidation;

import cylelor.utils.StreamHelper;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.Objects;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HL7Worker implements InitializingBean, DisposableBean {

	// both queue threads, interrupted when the context closes
	private final ThreadGroup threads = new ThreadGroup("hl7-worker");

	private Logger logger = LoggerFactory.getLogger(HL7Worker.class);
	
	/**
	 * Unbounded queues, so put never waits for capacity; each is drained in FIFO order by a single
	 * thread, so entries are handled strictly one at a time.
	 */
	private BlockingQueue<QueueIncomingEntry> incomingQueue;
	private BlockingQueue<QueueOutgoingEntry> outgoingQueue;
	
	@Autowired
	private HL7ImportHandler hl7ImportHandler;
	
	public HL7Worker(){
		this.incomingQueue = new LinkedBlockingQueue<>();
		this.outgoingQueue = new LinkedBlockingQueue<>();
	}
	
	@Override
	public void afterPropertiesSet() throws Exception {
		// incoming and outgoing messages are each worked off in their own thread
		
		new Thread(threads, new Runnable(){
			public void run(){
				try {
					while(true){
						QueueIncomingEntry entry = HL7Worker.this.incomingQueue.take();
						HL7InputLocation inputLocation = entry.getInputLocation();
						// Catching Throwable per entry keeps one bad input from stopping the
						// thread for all later entries.
						try{
							processIncomingFile(inputLocation);
						}catch(Throwable t){
							logger.error("Error processing incoming HL7 inputLocation", t);
						}
					}
				} catch (InterruptedException e) {
					// thread ends when interrupted
				}
			}
		}).start();
		
		new Thread(threads, new Runnable(){
			public void run(){
				try {
					while(true){
						QueueOutgoingEntry entry = HL7Worker.this.outgoingQueue.take();
						Message message = entry.getMessage();
						HL7OutputLocation outputLocation = entry.getOutputLocation();
						try{
							processOutgoingFile(message, outputLocation);
						}catch(Throwable t){
							logger.error("Error writing HL7 to output location", t);
						}
					}
				} catch (InterruptedException e) {
					// thread ends when interrupted
				}
			}
		}).start();
	}

	/**
	 * Interrupting the group makes a blocked take throw InterruptedException, which ends each
	 * loop; entries still queued are not processed.
	 */
	@Override
	public void destroy() throws Exception {
		threads.interrupt();
	}
	
	public void addOutgoingMessage(Message message, HL7OutputLocation outputLocation) throws Exception{
		this.outgoingQueue.put(new QueueOutgoingEntry(message, outputLocation));
	}
	
	public void addIncomingMessage(HL7InputLocation inputLocation) throws Exception{
		this.incomingQueue.put(new QueueIncomingEntry(inputLocation));
	}
	
	private void processIncomingFile(HL7InputLocation inputLocation) throws Exception {
		InputStream is = null;
		// A stream wins over a path; a location built with neither leads to the exception below.
		if(inputLocation.hasInputStream()){
			is = inputLocation.getInputStream();
		}else if(inputLocation.hasPath()){
			is = new FileInputStream(inputLocation.getPath().toFile());
		}
		if(is == null){
			throw new Exception("no valid HL7InputLocation given");
		}
		
		// A fresh HapiContext per message, closed by try-with-resources once the import returns or
		// fails.
		try(HapiContext context = new DefaultHapiContext()){
			CanonicalModelClassFactory mcf = new CanonicalModelClassFactory("2.4");
			// canonical means here that the structure will be the same for the specified version (for example 2.4), independent of the message's own version, and no custom z-segments
			context.setModelClassFactory(mcf);
			context.setValidationContext(new NoValidation());

			// A Parser is used to parse messages into Message objects, which can then be encoded back into
			// their string representations. Parsers differ depending on the encoding: pipes and carets
			// (PipeParser), or XML (DefaultXMLParser).
			Parser parser = context.getPipeParser();
			// The whole input is read into memory as one string before parsing, so parse errors
			// surface here and skip the import.
			Message message = parser.parse(StreamHelper.transferStreamToString(is, Charset.forName("UTF-8")));
			
			this.hl7ImportHandler.importHL7(message);
		}
	}
	
	private void processOutgoingFile(Message message, HL7OutputLocation outputLocation) throws Exception{
		OutputStream os = null;
		if(outputLocation.hasOutputStream()){
			os = outputLocation.getOutputStream();
		}else if(outputLocation.hasPath()){
			os = new FileOutputStream(outputLocation.getPath().toFile());
		}
		if(os == null){
			throw new Exception("no valid HL7OutputLocation given");
		}
		// Passing a new encoder instead of the charset makes unmappable characters fail the write
		// rather than be replaced; closing the writer also closes the underlying stream, including
		// a caller-supplied one.
		try(OutputStreamWriter osw = new OutputStreamWriter(os, Charset.forName("UTF-8").newEncoder())){
		
			// Create a default HAPI context
			try(HapiContext context = new DefaultHapiContext()){
				// Uses a default context, without the canonical model or NoValidation settings
				// applied when parsing incoming files.
				Parser parser = context.getPipeParser();
				osw.write(parser.encode(message));
			}
		}
	}
	
	/**
	 * Rejects null at enqueue time, so the incoming thread never receives a null location.
	 */
	private static class QueueIncomingEntry{

		private HL7InputLocation inputLocation;
		
		public QueueIncomingEntry(HL7InputLocation inputLocation){
			Objects.requireNonNull(inputLocation);
			this.inputLocation = inputLocation;
		}
		
		public HL7InputLocation getInputLocation(){
			return this.inputLocation;
		}
	}
	
	private static class QueueOutgoingEntry{

		private final Message message;
		private final HL7OutputLocation outputLocation;
		
		/**
		 * Both arguments are checked when queued, so a missing message or target fails in the
		 * caller's thread, not in the writer thread.
		 */
		public QueueOutgoingEntry(Message message, HL7OutputLocation outputLocation){
			Objects.requireNonNull(message);
			Objects.requireNonNull(outputLocation);
			this.message = message;
			this.outputLocation = outputLocation;
		}
		
		public Message getMessage(){
			return this.message;
		}
		
		public HL7OutputLocation getOutputLocation(){
			return this.outputLocation;
		}
	}
}
