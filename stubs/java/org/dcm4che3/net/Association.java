/*
 * Stand-in for the dcm4che3 library (not served by any registry here): the acceptor side of one
 * association, written from PS3.8 (upper layer PDUs) and PS3.7 (DIMSE messages). Requests are
 * served one at a time on the thread that reads them.
 */
package org.dcm4che3.net;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dcm4che3.data.Attributes;
import org.dcm4che3.data.Tag;
import org.dcm4che3.data.UID;
import org.dcm4che3.data.VR;
import org.dcm4che3.io.DicomInputStream;
import org.dcm4che3.io.DicomOutputStream;
import org.dcm4che3.net.pdu.PresentationContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Association implements Runnable {

    private static final Logger LOG = LoggerFactory.getLogger(Association.class);

    static final String IMPLEMENTATION_CLASS_UID = "2.25.10220539699634567151792019443558529660";
    static final String IMPLEMENTATION_VERSION_NAME = "CYLELOR_DCM_1";

    private static final int A_ASSOCIATE_RQ = 0x01;
    private static final int A_ASSOCIATE_AC = 0x02;
    private static final int A_ASSOCIATE_RJ = 0x03;
    private static final int P_DATA_TF = 0x04;
    private static final int A_RELEASE_RQ = 0x05;
    private static final int A_RELEASE_RP = 0x06;
    private static final int A_ABORT = 0x07;
    /** Largest P-DATA-TF PDU this side receives, announced in the A-ASSOCIATE-AC. */
    private static final int MAX_PDU_LENGTH = 16384;
    /** Limit for any received PDU, against bogus lengths. */
    private static final int PDU_LIMIT = 1 << 24;

    private final Device device;
    private final Socket socket;
    private final Map<Integer, PresentationContext> presentationContexts = new HashMap<>();
    private DataInputStream in;
    private DataOutputStream out;
    private String callingAET;
    private int peerMaxPduLength;

    // the P-DATA-TF PDU being read and the bounds of its current PDV
    private byte[] pdu = new byte[0];
    private int pos;
    private int pdvEnd;
    private int pdvPcid;
    private int pdvControl;

    Association(Device device, Socket socket) {
        this.device = device;
        this.socket = socket;
    }

    /** File meta information for an object received on this association (PS3.10 7.1). */
    public Attributes createFileMetaInformation(String iuid, String cuid, String tsuid) {
        Attributes fmi = new Attributes();
        fmi.setValue(Tag.FileMetaInformationVersion, VR.OB, new byte[] { 0, 1 });
        fmi.setString(Tag.MediaStorageSOPClassUID, VR.UI, cuid);
        fmi.setString(Tag.MediaStorageSOPInstanceUID, VR.UI, iuid);
        fmi.setString(Tag.TransferSyntaxUID, VR.UI, tsuid);
        fmi.setString(Tag.ImplementationClassUID, VR.UI, IMPLEMENTATION_CLASS_UID);
        fmi.setString(Tag.ImplementationVersionName, VR.SH, IMPLEMENTATION_VERSION_NAME);
        if (callingAET != null && !callingAET.isEmpty()) {
            fmi.setString(Tag.SourceApplicationEntityTitle, VR.AE, callingAET);
        }
        return fmi;
    }

    @Override
    public void run() {
        try (Socket s = socket) {
            in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
            if (!accept()) {
                return;
            }
            Attributes cmd;
            while ((cmd = readCommand()) != null) {
                PresentationContext pc = presentationContexts.get(pdvPcid);
                if (pc == null || !pc.isAccepted()) {
                    LOG.warn("{}: command on presentation context {} not accepted", callingAET, pdvPcid);
                    abort(6);
                    return;
                }
                boolean hasData = cmd.getInt(Tag.CommandDataSetType, Commands.NO_DATASET) != Commands.NO_DATASET;
                PDVInputStream data = hasData ? new DataStream(pdvPcid) : null;
                device.getDimseRQHandler().onDimseRQ(this, pc, cmd, data);
                if (data != null) {
                    data.skipAll();
                }
            }
        } catch (IOException e) {
            LOG.info("{}: association ended: {}", callingAET, e.toString());
        }
    }

    /** Sends a response command set, split into P-DATA-TF PDUs of the size the peer accepts. */
    public synchronized void writeDimseRSP(PresentationContext pc, Attributes rsp) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        new DicomOutputStream(bos).writeGroup(rsp, false);
        byte[] cmd = bos.toByteArray();
        int max = peerMaxPduLength == 0 ? cmd.length : Math.max(1, peerMaxPduLength - 6);
        int off = 0;
        do {
            int n = Math.min(max, cmd.length - off);
            boolean last = off + n == cmd.length;
            out.writeByte(P_DATA_TF);
            out.writeByte(0);
            out.writeInt(n + 6);
            out.writeInt(n + 2);
            out.writeByte(pc.getPCID());
            out.writeByte(last ? 0x03 : 0x01);
            out.write(cmd, off, n);
            off += n;
        } while (off < cmd.length);
        out.flush();
    }

    /** Reads the A-ASSOCIATE-RQ and answers it with AC or RJ (PS3.8 9.3.2 - 9.3.4). */
    private boolean accept() throws IOException {
        int type = in.readUnsignedByte();
        in.readUnsignedByte();
        int length = in.readInt();
        if (type != A_ASSOCIATE_RQ || length < 68 || length > PDU_LIMIT) {
            abort(type == A_ASSOCIATE_RQ ? 6 : 2);
            return false;
        }
        byte[] rq = new byte[length];
        in.readFully(rq);
        String calledAET = text(rq, 4, 16);
        callingAET = text(rq, 20, 16);
        ApplicationEntity ae = device.getApplicationEntity(calledAET);
        if ((rq[1] & 1) == 0) {
            reject(2, 2); // protocol version not supported
            return false;
        }
        if (ae == null) {
            LOG.warn("Rejected association from {} to unknown AE title {}", callingAET, calledAET);
            reject(1, 7); // called AE title not recognized
            return false;
        }
        List<PresentationContext> accepted = new ArrayList<>();
        // Only presentation context items and the maximum length sub-item of the user information
        // item are read here. Role selection, asynchronous operations, extended negotiation and
        // user identity sub-items are skipped, and none is answered in the AC. dcm4che3 negotiates
        // these.
        for (int i = 68; i + 4 <= rq.length; ) {
            int itemType = rq[i] & 0xFF;
            int itemLength = ushort(rq, i + 2);
            int start = i + 4;
            int end = Math.min(start + itemLength, rq.length);
            if (itemType == 0x20) {
                PresentationContext pc = negotiate(ae, rq, start, end);
                presentationContexts.put(pc.getPCID(), pc);
                accepted.add(pc);
            } else if (itemType == 0x50) {
                for (int j = start; j + 4 <= end; j += 4 + ushort(rq, j + 2)) {
                    if ((rq[j] & 0xFF) == 0x51 && j + 8 <= end) {
                        peerMaxPduLength = (int) Math.min(Integer.MAX_VALUE, readUInt(rq, j + 4));
                    }
                }
            }
            i = end;
        }
        writeAssociateAC(rq, accepted);
        LOG.info("Association from {} to {} accepted", callingAET, calledAET);
        return true;
    }

    private PresentationContext negotiate(ApplicationEntity ae, byte[] rq, int start, int end) {
        int pcid = rq[start] & 0xFF;
        String abstractSyntax = null;
        List<String> transferSyntaxes = new ArrayList<>();
        for (int j = start + 4; j + 4 <= end; ) {
            int subLength = ushort(rq, j + 2);
            String uid = text(rq, j + 4, Math.min(subLength, end - j - 4));
            if ((rq[j] & 0xFF) == 0x30) {
                abstractSyntax = uid;
            } else if ((rq[j] & 0xFF) == 0x40) {
                transferSyntaxes.add(uid);
            }
            j += 4 + subLength;
        }
        return ae.negotiate(pcid, abstractSyntax, transferSyntaxes);
    }

    private void writeAssociateAC(byte[] rq, List<PresentationContext> pcs) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(new byte[] { 0, 1, 0, 0 });
        // called and calling AE titles returned as received, then 32 reserved bytes
        body.write(rq, 4, 32);
        body.write(new byte[32]);
        writeItem(body, 0x10, ascii(UID.DICOMApplicationContext));
        for (PresentationContext pc : pcs) {
            ByteArrayOutputStream item = new ByteArrayOutputStream();
            item.write(new byte[] { (byte) pc.getPCID(), 0, (byte) pc.getResult(), 0 });
            writeItem(item, 0x40, ascii(pc.getTransferSyntax()));
            writeItem(body, 0x21, item.toByteArray());
        }
        ByteArrayOutputStream userInfo = new ByteArrayOutputStream();
        // The maximum length sub-item always carries the fixed MAX_PDU_LENGTH. dcm4che3 announces
        // the receive PDU length configured on its Connection.
        writeItem(userInfo, 0x51, new byte[] { 0, 0, (byte) (MAX_PDU_LENGTH >> 8), (byte) MAX_PDU_LENGTH });
        writeItem(userInfo, 0x52, ascii(IMPLEMENTATION_CLASS_UID));
        writeItem(userInfo, 0x55, ascii(IMPLEMENTATION_VERSION_NAME));
        writeItem(body, 0x50, userInfo.toByteArray());
        writePDU(A_ASSOCIATE_AC, body.toByteArray());
    }

    /**
     * Gathers the command PDVs of the next message. Null when the peer released or aborted the
     * association, or broke the protocol (then aborted here).
     */
    private Attributes readCommand() throws IOException {
        ByteArrayOutputStream cmd = new ByteArrayOutputStream();
        do {
            if (!nextPDV()) {
                return null;
            }
            if ((pdvControl & 0x01) == 0) {
                abort(2);
                return null;
            }
            cmd.write(pdu, pos, pdvEnd - pos);
            pos = pdvEnd;
        } while ((pdvControl & 0x02) == 0);
        return new DicomInputStream(new ByteArrayInputStream(cmd.toByteArray()), UID.ImplicitVRLittleEndian)
                .readDataset(-1, -1);
    }

    /**
     * Moves to the next PDV, reading a new PDU when the current one is used up. False after a
     * release, abort or protocol error.
     */
    private boolean nextPDV() throws IOException {
        while (pos >= pdu.length) {
            int type;
            try {
                type = in.readUnsignedByte();
            } catch (EOFException e) {
                return false;
            }
            in.readUnsignedByte();
            int length = in.readInt();
            if (length < 0 || length > PDU_LIMIT) {
                abort(6);
                return false;
            }
            byte[] body = new byte[length];
            in.readFully(body);
            switch (type) {
                case P_DATA_TF:
                    pdu = body;
                    pos = 0;
                    break;
                case A_RELEASE_RQ:
                    writePDU(A_RELEASE_RP, new byte[4]);
                    LOG.info("{}: association released", callingAET);
                    return false;
                case A_ABORT:
                    LOG.info("{}: association aborted by peer", callingAET);
                    return false;
                default:
                    abort(2); // unexpected PDU
                    return false;
            }
        }
        if (pos + 6 > pdu.length) {
            abort(6);
            return false;
        }
        int itemLength = (int) readUInt(pdu, pos);
        pdvPcid = pdu[pos + 4] & 0xFF;
        pdvControl = pdu[pos + 5] & 0xFF;
        pos += 6;
        pdvEnd = pos + itemLength - 2;
        if (itemLength < 2 || pdvEnd > pdu.length) {
            abort(6);
            return false;
        }
        return true;
    }

    /** Data PDVs of one message on one presentation context, up to the last-fragment flag. */
    private final class DataStream extends PDVInputStream {

        private final int pcid;
        private boolean last;

        DataStream(int pcid) {
            this.pcid = pcid;
        }

        @Override
        public int read() throws IOException {
            byte[] b = new byte[1];
            return read(b, 0, 1) == -1 ? -1 : b[0] & 0xFF;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            while (pos >= pdvEnd) {
                if (last) {
                    return -1;
                }
                if (!nextPDV()) {
                    throw new EOFException("Association ended within a data set");
                }
                if ((pdvControl & 0x01) != 0 || pdvPcid != pcid) {
                    abort(2);
                    throw new IOException("Expected a data PDV on presentation context " + pcid);
                }
                last = (pdvControl & 0x02) != 0;
            }
            int n = Math.min(len, pdvEnd - pos);
            System.arraycopy(pdu, pos, b, off, n);
            pos += n;
            return n;
        }
    }

    /** A-ASSOCIATE-RJ, permanent, from the service user (source 1) or provider (source 2). */
    private void reject(int source, int reason) throws IOException {
        writePDU(A_ASSOCIATE_RJ, new byte[] { 0, 1, (byte) source, (byte) reason });
    }

    /** A-ABORT from the service provider with the given reason (PS3.8 9.3.8). */
    private void abort(int reason) throws IOException {
        writePDU(A_ABORT, new byte[] { 0, 0, 2, (byte) reason });
    }

    private synchronized void writePDU(int type, byte[] body) throws IOException {
        out.writeByte(type);
        out.writeByte(0);
        out.writeInt(body.length);
        out.write(body);
        out.flush();
    }

    private static void writeItem(ByteArrayOutputStream os, int type, byte[] value) {
        os.write(type);
        os.write(0);
        os.write(value.length >> 8);
        os.write(value.length);
        os.write(value, 0, value.length);
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    /** Text with padding spaces and NULs on both ends removed. */
    private static String text(byte[] b, int off, int len) {
        String s = new String(b, off, Math.max(0, len), StandardCharsets.US_ASCII);
        return s.replace('\0', ' ').trim();
    }

    private static int ushort(byte[] b, int off) {
        return ((b[off] & 0xFF) << 8) | (b[off + 1] & 0xFF);
    }

    private static long readUInt(byte[] b, int off) {
        return ((long) ushort(b, off) << 16) | ushort(b, off + 2);
    }
}
