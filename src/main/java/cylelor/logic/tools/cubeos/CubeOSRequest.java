package cylelor.logic.tools.cubeos;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import cylelor.logic.tools.cubeos.actions.CubeOSAction;
import cylelor.logic.tools.cubeos.actions.CubeOSActionResponse;
import cylelor.logic.tools.cubeos.configs.CubeOSConfig;
import cylelor.logic.tools.cubeos.configs.CubeOSConfigResponse;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is the implementation regarding socket connection, the response handling and the logging.
 */
public class CubeOSRequest {

    private static final Logger logger = LoggerFactory.getLogger(CubeOSRequest.class);
    /**
     * Every message in either direction starts with this many ASCII digits giving the byte length
     * of the JSON body.
     */
    private static final int HEADER_LENGTH = 4;

    private UUID id;
    private Socket clientSocket;
    private BufferedInputStream in;
    private BufferedOutputStream out;
    private CubeOSRequestDTOBase dto;
    private String jobname;

    /**
     * The socket belongs to this request from here on, and stopConnection closes it with both
     * streams. The job name is used only in log output.
     */
    public CubeOSRequest(CubeOSRequestDTOBase dto, Socket socket) throws IOException {
        this.id = dto.getId();
        this.clientSocket = socket;
        this.in = new BufferedInputStream(clientSocket.getInputStream());
        this.out = new BufferedOutputStream(clientSocket.getOutputStream());
        this.dto = dto;
        // The type decides the cast: an action dto must be a CubeOSAction, any other dto a
        // CubeOSConfig.
        if (dto.getType() == CubeOSRequestType.action) {
            this.jobname = ((CubeOSAction) dto).getActionName();
        } else {
            this.jobname = ((CubeOSConfig) dto).getConfigName();
        }
    }

    private void sendRequest() throws IOException {
        ObjectMapper om = new ObjectMapper();
        // The dto is written as JSON and prefixed with its zero-padded byte length.
        byte[] readyToSendPayload = putHeader(om.writeValueAsString(dto));
        if (readyToSendPayload != null) {
            //Send data to the middleware
            out.write(readyToSendPayload, 0, readyToSendPayload.length);
            out.flush();
        } else {
            throw new IOException("Payload is null.");
        }
    }

    private CubeOSResponseDTOBase recvResponse() throws IOException {
        byte[] header = new byte[HEADER_LENGTH];
        // Exactly four bytes are consumed, so the stream is left at the first byte of the body.
        for (int i = 0; i < HEADER_LENGTH; i++) {
            header[i] = (byte) in.read();
        }

        // Example: the header bytes "0042" announce a body of 42 bytes.
        int response_length = Integer.parseInt(new String(header, "utf-8"));

        //Receive actual response
        byte[] responseInBytes = new byte[response_length];
        for (int i = 0; i < response_length; i++) {
            responseInBytes[i] = (byte) in.read();
        }

        //Parse into object
        try {
            ObjectMapper om = new ObjectMapper();
            if (dto.getType().name() == "action") {
                return om.readValue(responseInBytes, CubeOSActionResponse.class);
            } else {
                return om.readValue(responseInBytes, CubeOSConfigResponse.class);
            }
        } catch (JsonParseException | JsonMappingException e) {
            logger.error(String.format("Response to request %s is invalid JSON.", id), e);
            return null;
        }
    }

    public void stopConnection() throws IOException {
        this.in.close();
        this.out.close();
        this.clientSocket.close();
    }

    /**
     * Runs the whole round trip on the calling thread: send, receive, close. Any I/O failure is
     * logged, closes the connection and returns null.
     */
    public CubeOSResponseDTOBase runClient() {
        try {
            logger.info(String.format("Sending request %s with id %s", jobname, id));
            this.sendRequest();
            CubeOSResponseDTOBase response = recvResponse();
            logger.info(String.format("Received response to request: %s", id));
            this.stopConnection();
            return response;
        } catch (IOException e) {
            logger.error("Error while sending request.", e);
            try {
                this.stopConnection();
            } catch (IOException e2) {
                logger.error("Could not close client socket.", e2);
            }
        }
        return null;
    }

    /**
     * Every request to CubeOS appends a header with the length of the actual message sent.
     *
     * @param msg the payload to send
     * @return byte array containing length of the actual message, and the actual message
     */
    private static byte[] putHeader(String msg) {
        try {
            //Get the number of bytes (not String-length !)
            byte[] byte_msg = msg.getBytes("utf-8");
            //Set it to string and fill it with leading 0s
            String msg_length = Integer.toString(byte_msg.length);
            // Example: a 42-byte body gives the length string "42", two zeros are added, and the
            // prefix becomes "0042".
            int padding = HEADER_LENGTH - msg_length.length();
            for (int i = 0; i < padding; i++) {
                msg_length = "0".concat(msg_length);
            }

            //Now append to given message the length
            return msg_length.concat(msg).getBytes("utf-8");
        } catch (Exception e) {
            logger.error("Error...", e);
            return null;
        }
    }


}
