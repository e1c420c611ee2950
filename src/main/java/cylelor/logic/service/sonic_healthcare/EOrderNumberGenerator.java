package cylelor.logic.service.sonic_healthcare;

import ca.uhn.hl7v2.util.Home;
import ca.uhn.hl7v2.util.idgenerator.IDGenerator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReentrantLock;

import org.springframework.stereotype.Service;

@Deprecated
@Service
public class EOrderNumberGenerator
{
    private IDGenerator generator = new FileBasedGeneratorImpl();

    /**
     * Each call returns a new placer number, which is persisted across restarts in a file in the
     * HAPI home directory.
     */
    public String getNextOrderPlacerNumber() throws Exception
    {
        return generator.getID();
    }

    /**
     * The counter steps by 100000. Because minimizeReads is false, every call rereads the file. So
     * whenever the file holds a non-negative number, the file decides the next ID, not the
     * in-memory value.
     */
    private static class FileBasedGeneratorImpl implements IDGenerator.Ordered
    {

        // we'll use an AtomicLong to hold the current ID (for thread safety)
        private AtomicLong al = new AtomicLong(100000);

        // where the file will live
        private String directory = Home.getHomeDirectory().getAbsolutePath();

        // name of the file
        private String fileName = "order_id_file";

        // if this is true, errors reading the file are ignored
        private boolean neverFail = true;

        // whether the file has been looked at
        private boolean used = false;

        // Affects whether this generator minimizes the number of read
        // operations it carries out on the file.
        private boolean minimizeReads = false;

        // prevents multiple threads using this object simultaneously
        private ReentrantLock lock;

        public FileBasedGeneratorImpl()
        {
            this.lock = new ReentrantLock();
        }

        /**
         * Returns the next ID and persists the following value to the file.
         */
        @Override
        public String getID() throws IOException
        {
            try
            {
                lock.lock();

                // Read from the file if we have not done so before, or have no choice
                if (!minimizeReads || !used)
                {
                    // If the file holds 300000, this call returns "300000" and writes 400000. With
                    // no readable file the in-memory value is used, so the first call returns
                    // "100000" and writes 200000.
                    long currentMax = readInitialValue(getFilePath());
                    // A negative stored value is ignored, like a missing one.
                    if (currentMax >= 0)
                        set(currentMax);

                    used = true;
                }

                String id = Long.toString(al.getAndAdd(getIncrement()));

                writeNextValue(Long.parseLong(id) + getIncrement());

                return id;
            } finally
            {
                lock.unlock();
            }
        }

        private void set(long lng)
        {
            al.set(lng);
        }

        private void writeNextValue(long nextVal) throws IOException
        {
            PrintWriter pw = null;
            // A failed write reaches the caller: an ID whose successor is not stored would be
            // handed out again after a restart.
            try
            {
                pw = new PrintWriter(new FileOutputStream(getFilePath(), false));
                pw.println(Long.toString(nextVal));
            } finally
            {
                if (pw != null)
                    pw.close();
            }
        }

        // Returns the next value to use, or negative if next value couldn't be found

        private long readInitialValue(String path) throws IOException
        {
            try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(path))))
            {
                // An empty file makes readLine return null, which parseLong rejects, so it counts
                // as no value (-1), like text that does not parse.
                return Long.parseLong(br.readLine());
            } catch (IOException e)
            {
                if (neverFail)
                    return -1;
                else
                    throw e;
            } catch (NumberFormatException nfe)
            {
                return -1;
            }
        }

        private String getFilePath()
        {
            return new File(this.directory, this.fileName).getAbsolutePath();
        }

        /**
         * Reset stores 0, so the next getID returns "0" unless the file changes first.
         */
        @Override
        public void reset()
        {
            try
            {
                lock.lock();

                set(0);

                writeNextValue(0);

            } catch (IOException e)
            {
                // the reset value could not be written
                throw new IllegalStateException("Cannot initialize persistent ID generator", e);
            } finally
            {
                lock.unlock();
            }
        }

        public long getIncrement()
        {
            return 100000;
        }
    }

}
