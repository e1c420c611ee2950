/*
 * Runs image analyses one at a time on a single background thread. Callers enqueue Imageable items
 * with addImageToQueue. The thread started in afterPropertiesSet takes each item in order, hands
 * it to ImageAnalyserService.getOrCreateImageAnalyses and then pauses. destroy interrupts the
 * thread to end its loop.
 */
package cylelor.logic.service.analyse.impl.orange.imagelib;

import cylelor.repository.image.Imageable;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.stereotype.Component;

@Component
public final class ImageAnalyserWorker implements InitializingBean, DisposableBean {

  private final Logger logger = LoggerFactory.getLogger(this.getClass());
  /**
   * Unbounded, so put never waits for space, while take in the worker blocks until an item
   * arrives; it is the only state shared by callers and the thread.
   */
  private final BlockingQueue<Imageable> incomingQueue = new LinkedBlockingQueue<Imageable>();
  private ImageAnalyserService imageAnalyserService;
  /**
   * volatile so that destroy, running on another thread, sees the thread stored by
   * afterPropertiesSet.
   */
  private volatile Thread worker;

  @Override
  public void afterPropertiesSet() throws Exception {

    Thread t = new Thread(new Runnable() {

      public void run() {
        try {
          while (true) {
            // Blocks while the queue is empty; an interrupt here leaves through the outer catch
            // and ends the thread.
            Imageable f = incomingQueue.take();

            try {

              processIncomingFile(f);
              logger.info("analysis done");
              // let it sleep some time to lighten the workload
              Thread.sleep(5000);
            } catch (InterruptedException e) {
              // interrupted at destroy
              return;
            } catch (Throwable th) {
              // Any other failure is logged and the loop takes the next item, so one bad image
              // does not stop the worker.
              logger.error("analysis failed", th);
            }
          }
        } catch (InterruptedException e) {
          // kill the thread
        }
      }

    });
    worker = t;
    t.start();

  }

  @Override
  public void destroy() throws Exception {
    Thread t = worker;
    if (t != null) {
      t.interrupt();
    }
  }

  public void addImageToQueue(Imageable imageable) throws Exception {
    // Skips an item that equals one still waiting; an item already taken for processing has left
    // the queue and can be queued again.
    if (!incomingQueue.contains(imageable)) {
      this.incomingQueue.put(imageable);
    }
  }

  private void processIncomingFile(Imageable imageable) throws Exception {
    imageAnalyserService.getOrCreateImageAnalyses(imageable);
  }

  public ImageAnalyserWorker(final ImageAnalyserService imageAnalyserService) {
    this.imageAnalyserService = imageAnalyserService;

  }

}
