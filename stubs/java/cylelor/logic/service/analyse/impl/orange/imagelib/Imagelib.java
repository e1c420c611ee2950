package cylelor.logic.service.analyse.impl.orange.imagelib;

import java.util.Arrays;

/**
 * STAND-IN for the native Imagelib dermoscopy library, which is not available here. Pure Java, with
 * the same calls and result structures. Images are RGBA8 buffers (4 bytes per pixel, row by row),
 * out masks are filled in place in the same format, pixels with alpha 0 are transparent.
 * Every call returns 0 on success and a non-zero error code otherwise.
 * <p>
 * The lesion is the largest dark region: Otsu threshold on darkness (255 - luminance), largest
 * connected component, holes filled. Lengths assume a fixed scale of {@link #MM_PER_PIXEL}.
 */
public class Imagelib {

	/** Millimetres per pixel assumed for all measurements. */
	static final double MM_PER_PIXEL = 0.02;

	private static final int OK = 0;
	private static final int ERR_INPUT = 1;
	private static final int ERR_NO_LESION = 2;
	private static final int MIN_SIZE = 8;

	/** Reference colours (RGB) in the order red, black, white, light brown, dark brown, blue-gray. */
	private static final int[][] COLORS = { { 200, 50, 50 }, { 25, 25, 25 }, { 235, 235, 235 }, { 185, 125, 80 },
			{ 100, 60, 40 }, { 95, 110, 135 } };

	/** Area in mm², maximum diameter in mm and the scale in mm per pixel. */
	public static class Analysis_basic {
		public double area;
		public double max_diameter;
		public double scale;
	}

	/** ABCD rule: a 0-2, b 0-8, c 1-6, d 1-5, total = 1.3a + 0.1b + 0.5c + 0.5d; colours and structures found. */
	public static class Abcd_score {
		public int a;
		public int b;
		public int c;
		public int d;
		public double total;
		public boolean red, black, white, light_brown, dark_brown, blue_gray;
		public boolean pig_net, dots, globules, streaks, homogeneous_area;
	}

	/**
	 * Maps the second image onto the first: p1 = scale * R(angle) * p2 + (tx, ty). Angle in degrees,
	 * translation in pixels.
	 */
	public static class Affine_transform {
		public double angle;
		public double scale;
		public double tx;
		public double ty;
	}

	public Imagelib() {
	}

	public String build_number() {
		return "standin-1.0";
	}

	/** Fills outMask with the lesion border. */
	public int dermaSegmentNaevus(byte[] in, byte[] outMask, int w, int h) {
		if (!valid(in, w, h) || !valid(outMask, w, h)) {
			return ERR_INPUT;
		}
		Lesion lesion = new Lesion(in, w, h);
		if (lesion.count == 0) {
			return ERR_NO_LESION;
		}
		lesion.paintEdge(outMask);
		return OK;
	}

	/** Fills outMask with the lesion area and measures it. */
	public int dermaGetBasicAnalysis(byte[] in, byte[] outMask, int w, int h, Analysis_basic out) {
		if (!valid(in, w, h) || !valid(outMask, w, h)) {
			return ERR_INPUT;
		}
		Lesion lesion = new Lesion(in, w, h);
		if (lesion.count == 0) {
			return ERR_NO_LESION;
		}
		Arrays.fill(outMask, (byte) 0);
		for (int i = 0; i < lesion.mask.length; i++) {
			if (lesion.mask[i]) {
				set(outMask, i, 255, 255, 255, 255);
			}
		}
		lesion.measure(out);
		return OK;
	}

	public int dermaGetAbcdScore(byte[] in, byte[] abcdMask, byte[] colorMask, int w, int h, Abcd_score out) {
		if (!valid(in, w, h) || !valid(abcdMask, w, h) || !valid(colorMask, w, h)) {
			return ERR_INPUT;
		}
		Lesion lesion = new Lesion(in, w, h);
		if (lesion.count == 0) {
			return ERR_NO_LESION;
		}
		lesion.score(out, abcdMask, colorMask);
		return OK;
	}

	public int dermaGetFullAnalysis(byte[] in, byte[] edgeMask, byte[] abcdMask, byte[] colorMask, int w, int h,
			Analysis_basic outAnalysis, Abcd_score outScore) {
		if (!valid(in, w, h) || !valid(edgeMask, w, h) || !valid(abcdMask, w, h) || !valid(colorMask, w, h)) {
			return ERR_INPUT;
		}
		Lesion lesion = new Lesion(in, w, h);
		if (lesion.count == 0) {
			return ERR_NO_LESION;
		}
		lesion.paintEdge(edgeMask);
		lesion.measure(outAnalysis);
		lesion.score(outScore, abcdMask, colorMask);
		return OK;
	}

	/** Aligns the lesions by their centroids, principal axes and areas. */
	public int dermaAlignNaevi(byte[] in1, int w1, int h1, byte[] in2, int w2, int h2, Affine_transform out) {
		if (!valid(in1, w1, h1) || !valid(in2, w2, h2)) {
			return ERR_INPUT;
		}
		Lesion l1 = new Lesion(in1, w1, h1);
		Lesion l2 = new Lesion(in2, w2, h2);
		if (l1.count == 0 || l2.count == 0) {
			return ERR_NO_LESION;
		}
		// a principal axis has no direction, so the rotation is taken in (-90°, 90°]
		double angle = l1.theta - l2.theta;
		while (angle > Math.PI / 2) {
			angle -= Math.PI;
		}
		while (angle <= -Math.PI / 2) {
			angle += Math.PI;
		}
		double scale = Math.sqrt((double) l1.count / l2.count);
		double cos = Math.cos(angle) * scale;
		double sin = Math.sin(angle) * scale;
		out.angle = Math.toDegrees(angle);
		out.scale = scale;
		out.tx = l1.cx - (cos * l2.cx - sin * l2.cy);
		out.ty = l1.cy - (sin * l2.cx + cos * l2.cy);
		return OK;
	}

	private static boolean valid(byte[] buffer, int w, int h) {
		return buffer != null && w >= MIN_SIZE && h >= MIN_SIZE && buffer.length == w * h * 4;
	}

	private static void set(byte[] rgba, int i, int r, int g, int b, int a) {
		rgba[4 * i] = (byte) r;
		rgba[4 * i + 1] = (byte) g;
		rgba[4 * i + 2] = (byte) b;
		rgba[4 * i + 3] = (byte) a;
	}

	/**
	 * Labels the 4-connected components of the set pixels (1, 2, ...; 0 = not set) and returns their
	 * sizes, index 0 unused.
	 */
	private static int[] label(boolean[] set, int w, int h, int[] labels) {
		int[] stack = new int[set.length];
		int[] sizes = new int[16];
		int next = 0;
		Arrays.fill(labels, 0);
		for (int start = 0; start < set.length; start++) {
			if (!set[start] || labels[start] != 0) {
				continue;
			}
			if (++next == sizes.length) {
				sizes = Arrays.copyOf(sizes, sizes.length * 2);
			}
			int top = 0;
			stack[top++] = start;
			labels[start] = next;
			while (top > 0) {
				int p = stack[--top];
				sizes[next]++;
				int x = p % w;
				int[] neighbours = { x > 0 ? p - 1 : -1, x < w - 1 ? p + 1 : -1, p - w, p + w };
				for (int q : neighbours) {
					if (q >= 0 && q < set.length && set[q] && labels[q] == 0) {
						labels[q] = next;
						stack[top++] = q;
					}
				}
			}
		}
		return Arrays.copyOf(sizes, next + 1);
	}

	/** One segmented lesion with its moments. */
	private static final class Lesion {
		final int w, h;
		final byte[] rgba;
		final int[] dark;
		final boolean[] mask;
		final boolean[] border;
		int count;
		double cx, cy, theta, meanDark, sdDark, meanSkin;

		Lesion(byte[] rgba, int w, int h) {
			this.w = w;
			this.h = h;
			this.rgba = rgba;
			int n = w * h;
			dark = new int[n];
			int[] hist = new int[256];
			for (int i = 0; i < n; i++) {
				double y = 0.299 * (rgba[4 * i] & 0xFF) + 0.587 * (rgba[4 * i + 1] & 0xFF) + 0.114 * (rgba[4 * i + 2] & 0xFF);
				dark[i] = 255 - (int) Math.round(y);
				hist[dark[i]]++;
			}
			int t = otsu(hist, n);
			mask = new boolean[n];
			for (int i = 0; i < n; i++) {
				mask[i] = dark[i] > t;
			}
			keepLargestAndFill();
			border = new boolean[n];
			moments();
		}

		private static int otsu(int[] hist, int n) {
			double sumAll = 0;
			for (int i = 0; i < 256; i++) {
				sumAll += i * (double) hist[i];
			}
			double sumB = 0, best = -1;
			int wB = 0, threshold = 0;
			for (int t = 0; t < 256; t++) {
				wB += hist[t];
				if (wB == 0 || wB == n) {
					continue;
				}
				sumB += t * (double) hist[t];
				double mB = sumB / wB, mF = (sumAll - sumB) / (n - wB);
				double between = (double) wB * (n - wB) * (mB - mF) * (mB - mF);
				if (between > best) {
					best = between;
					threshold = t;
				}
			}
			return threshold;
		}

		private void keepLargestAndFill() {
			int[] labels = new int[mask.length];
			int[] sizes = label(mask, w, h, labels);
			int largest = 0;
			for (int l = 1; l < sizes.length; l++) {
				if (largest == 0 || sizes[l] > sizes[largest]) {
					largest = l;
				}
			}
			boolean[] outside = new boolean[mask.length];
			for (int i = 0; i < mask.length; i++) {
				mask[i] = largest != 0 && labels[i] == largest;
				outside[i] = !mask[i];
			}
			// background parts that do not reach the image border are holes of the lesion
			int[] sizesOut = label(outside, w, h, labels);
			boolean[] reachesBorder = new boolean[sizesOut.length];
			for (int x = 0; x < w; x++) {
				reachesBorder[labels[x]] = true;
				reachesBorder[labels[(h - 1) * w + x]] = true;
			}
			for (int y = 0; y < h; y++) {
				reachesBorder[labels[y * w]] = true;
				reachesBorder[labels[y * w + w - 1]] = true;
			}
			for (int i = 0; i < mask.length; i++) {
				if (outside[i] && !reachesBorder[labels[i]]) {
					mask[i] = true;
				}
			}
		}

		private void moments() {
			double sx = 0, sy = 0, sd = 0, sd2 = 0, skin = 0;
			for (int i = 0; i < mask.length; i++) {
				if (mask[i]) {
					count++;
					sx += i % w;
					sy += i / w;
					sd += dark[i];
					sd2 += (double) dark[i] * dark[i];
				} else {
					skin += dark[i];
				}
			}
			// a "lesion" filling the whole image is no lesion
			if (count == 0 || count == mask.length) {
				count = 0;
				return;
			}
			cx = sx / count;
			cy = sy / count;
			meanDark = sd / count;
			sdDark = Math.sqrt(Math.max(0, sd2 / count - meanDark * meanDark));
			meanSkin = skin / (mask.length - count);
			double mu20 = 0, mu02 = 0, mu11 = 0;
			for (int i = 0; i < mask.length; i++) {
				if (mask[i]) {
					int x = i % w, y = i / w;
					mu20 += (x - cx) * (x - cx);
					mu02 += (y - cy) * (y - cy);
					mu11 += (x - cx) * (y - cy);
					border[i] = x == 0 || y == 0 || x == w - 1 || y == h - 1 || !mask[i - 1] || !mask[i + 1]
							|| !mask[i - w] || !mask[i + w];
				}
			}
			theta = 0.5 * Math.atan2(2 * mu11, mu20 - mu02);
		}

		private boolean inLesion(double x, double y) {
			int xi = (int) Math.round(x), yi = (int) Math.round(y);
			return xi >= 0 && yi >= 0 && xi < w && yi < h && mask[yi * w + xi];
		}

		private int darkAt(int x, int y) {
			return dark[Math.min(h - 1, Math.max(0, y)) * w + Math.min(w - 1, Math.max(0, x))];
		}

		void paintEdge(byte[] out) {
			Arrays.fill(out, (byte) 0);
			for (int i = 0; i < border.length; i++) {
				if (border[i]) {
					set(out, i, 0, 255, 0, 255);
				}
			}
		}

		void measure(Analysis_basic out) {
			// largest extent over 180 directions (Feret diameter), on the border pixels
			double maxExtent = 0;
			for (int k = 0; k < 180; k++) {
				double cos = Math.cos(Math.toRadians(k)), sin = Math.sin(Math.toRadians(k));
				double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
				for (int i = 0; i < border.length; i++) {
					if (border[i]) {
						double p = (i % w) * cos + (i / w) * sin;
						min = Math.min(min, p);
						max = Math.max(max, p);
					}
				}
				maxExtent = Math.max(maxExtent, max - min + 1);
			}
			out.area = count * MM_PER_PIXEL * MM_PER_PIXEL;
			out.max_diameter = maxExtent * MM_PER_PIXEL;
			out.scale = MM_PER_PIXEL;
		}

		void score(Abcd_score out, byte[] abcdMask, byte[] colorMask) {
			Arrays.fill(abcdMask, (byte) 0);
			Arrays.fill(colorMask, (byte) 0);

			// A: mirror the lesion on each principal axis; an axis counts when over 15 % do not overlap
			int a = 0;
			for (double axis : new double[] { theta, theta + Math.PI / 2 }) {
				double ux = Math.cos(axis), uy = Math.sin(axis);
				int mismatch = 0;
				for (int i = 0; i < mask.length; i++) {
					if (mask[i]) {
						double dx = i % w - cx, dy = i / w - cy, dot = dx * ux + dy * uy;
						if (!inLesion(cx + 2 * dot * ux - dx, cy + 2 * dot * uy - dy)) {
							mismatch++;
						}
					}
				}
				if (mismatch > 0.15 * count) {
					a++;
				}
				int reach = Math.max(w, h);
				for (int t = -reach; t <= reach; t++) {
					int xi = (int) Math.round(cx + t * ux), yi = (int) Math.round(cy + t * uy);
					if (inLesion(xi, yi)) {
						set(abcdMask, yi * w + xi, 255, 255, 255, 255);
					}
				}
			}

			// B: eight sectors around the centre; a sector is abrupt when its border gradient is steep
			double[] gradient = new double[8];
			int[] borderCount = new int[8];
			double contrast = Math.max(1, meanDark - meanSkin);
			for (int i = 0; i < border.length; i++) {
				if (border[i]) {
					int x = i % w, y = i / w;
					double gx = (darkAt(x + 1, y) - darkAt(x - 1, y)) / 2.0, gy = (darkAt(x, y + 1) - darkAt(x, y - 1)) / 2.0;
					int sector = (int) ((Math.atan2(y - cy, x - cx) + Math.PI) / (2 * Math.PI) * 8) % 8;
					gradient[sector] += Math.sqrt(gx * gx + gy * gy);
					borderCount[sector]++;
				}
			}
			int b = 0;
			for (int s = 0; s < 8; s++) {
				if (borderCount[s] > 0 && gradient[s] / borderCount[s] > 0.2 * contrast) {
					b++;
				}
			}

			// C: nearest reference colour per pixel; a colour is present on 5 % of the lesion
			int[] colorCount = new int[COLORS.length];
			for (int i = 0; i < mask.length; i++) {
				if (mask[i]) {
					int r = rgba[4 * i] & 0xFF, g = rgba[4 * i + 1] & 0xFF, bl = rgba[4 * i + 2] & 0xFF;
					int best = 0;
					long bestDistance = Long.MAX_VALUE;
					for (int k = 0; k < COLORS.length; k++) {
						long dr = r - COLORS[k][0], dg = g - COLORS[k][1], db = bl - COLORS[k][2];
						long distance = dr * dr + dg * dg + db * db;
						if (distance < bestDistance) {
							bestDistance = distance;
							best = k;
						}
					}
					colorCount[best]++;
					set(colorMask, i, COLORS[best][0], COLORS[best][1], COLORS[best][2], 255);
					if (abcdMask[4 * i + 3] == 0) {
						set(abcdMask, i, 255, 255, 0, 80);
					}
				}
			}
			boolean[] present = new boolean[COLORS.length];
			int c = 0;
			for (int k = 0; k < COLORS.length; k++) {
				present[k] = colorCount[k] >= 0.05 * count;
				c += present[k] ? 1 : 0;
			}

			structures(out);
			int d = 0;
			for (boolean found : new boolean[] { out.pig_net, out.dots, out.globules, out.streaks, out.homogeneous_area }) {
				d += found ? 1 : 0;
			}

			out.a = a;
			out.b = b;
			out.c = Math.max(1, c);
			out.d = Math.max(1, d);
			out.total = 1.3 * out.a + 0.1 * out.b + 0.5 * out.c + 0.5 * out.d;
			out.red = present[0];
			out.black = present[1];
			out.white = present[2];
			out.light_brown = present[3];
			out.dark_brown = present[4];
			out.blue_gray = present[5];
		}

		/** D: classifies the dark spots of the lesion by size and shape, and looks for smooth areas. */
		private void structures(Abcd_score out) {
			boolean[] spot = new boolean[mask.length];
			int smooth = 0;
			for (int i = 0; i < mask.length; i++) {
				if (mask[i]) {
					int x = i % w, y = i / w;
					spot[i] = dark[i] > meanDark + 0.5 * sdDark;
					int local = (darkAt(x - 1, y) + darkAt(x + 1, y) + darkAt(x, y - 1) + darkAt(x, y + 1)) / 4;
					smooth += Math.abs(dark[i] - local) <= 3 ? 1 : 0;
				}
			}
			int[] labels = new int[mask.length];
			int[] sizes = label(spot, w, h, labels);
			int[][] box = new int[sizes.length][];
			for (int i = 0; i < labels.length; i++) {
				int l = labels[i], x = i % w, y = i / w;
				if (l != 0 && box[l] == null) {
					box[l] = new int[] { x, y, x, y };
				} else if (l != 0) {
					box[l][0] = Math.min(box[l][0], x);
					box[l][1] = Math.min(box[l][1], y);
					box[l][2] = Math.max(box[l][2], x);
					box[l][3] = Math.max(box[l][3], y);
				}
			}
			double pixelArea = MM_PER_PIXEL * MM_PER_PIXEL;
			int dots = 0, globules = 0, streaks = 0;
			for (int l = 1; l < sizes.length; l++) {
				int bw = box[l][2] - box[l][0] + 1, bh = box[l][3] - box[l][1] + 1;
				double elongation = (double) Math.max(bw, bh) / Math.min(bw, bh), area = sizes[l] * pixelArea;
				if (sizes[l] >= 0.1 * count && sizes[l] < 0.35 * bw * bh) {
					out.pig_net = true;
				} else if (elongation >= 3 && Math.max(bw, bh) * MM_PER_PIXEL >= 0.5) {
					streaks++;
				} else if (area < 0.01) {
					dots++;
				} else if (area <= 0.5 && elongation < 2) {
					globules++;
				}
			}
			out.dots = dots >= 3;
			out.globules = globules >= 3;
			out.streaks = streaks >= 2;
			out.homogeneous_area = smooth >= 0.5 * count;
		}
	}
}
