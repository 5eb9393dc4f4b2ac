package com.raltetix.rc.rcve.core.draw.shape;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.raltetix.net.session.ConnectionInfo;
import com.raltetix.net.session.TransferSession;
import com.raltetix.rc.rcve.core.connection.ControlSession;
import com.raltetix.rc.rcve.core.geometry2.PointScaler;
import com.raltetix.rc.rcve.core.model.ShortRect;
import com.raltetix.rc.rcve.core.net.ByteUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// A shape goes out as a header (kind, colour, width) and its points; the control channel makes it again
@RunWith(RobolectricTestRunner.class)
public class ShapeBytesTest {
	// the view is half the remote resolution
	private final PointScaler scaler = new PointScaler(new PointF(200, 100), new PointF(400, 200));

	private <T extends Shape<?>> T drawn(T shape) {
		Paint pen = new Paint();
		pen.setColor(Color.rgb(10, 20, 30));
		pen.setStrokeWidth(2f);
		shape.setPen(pen);
		shape.setScaler(scaler);
		return shape;
	}

	@Test
	public void eachKindComesBackAsItsKindWithItsColour() {
		ControlSession channel = new ControlSession(new TransferSession(new ConnectionInfo(0, "localhost")));
		Shape<?>[] kinds = { new LinesShape(), new LineShape(), new RectShape(), new OvalShape(), new ArrowShape() };
		for (Shape<?> sent : kinds) {
			BaseShape<?> received = (BaseShape<?>) channel.createShape(drawn(sent).getShapeBytes());
			assertEquals(sent.getClass(), received.getClass());
			assertEquals(Color.rgb(10, 20, 30), received.paint.getColor());
			assertEquals(5f, received.paint.getStrokeWidth(), 0f); // sent width + 3
		}
	}

	@Test
	public void linePointsGoOutAtRemoteScaleAndComeBackAtViewScale() {
		LinesShape sent = drawn(new LinesShape());
		sent.addValue(20f);
		sent.addValue(10f);
		sent.addValue(60f);
		sent.addValue(40f);
		byte[] body = sent.getPointBytes();
		assertArrayEquals(ByteUtils.shortsToBytes(new short[] { 40, 20, 120, 80 }), body);

		LinesShape received = drawn(new LinesShape());
		received.fromBytes(body);
		assertEquals(java.util.Arrays.asList(20f, 10f, 60f, 40f), received.points);
	}

	@Test
	public void linesWithoutAPointSendNothing() {
		LinesShape sent = drawn(new LinesShape());
		sent.addValue(20f);
		assertNull(sent.getPointBytes());
		assertNull(new LinesShape().getShapeBytes()); // no scaler yet
	}

	@Test
	public void twoPointKindsTakeAStartAndEndAndDrawThemOnce() {
		byte[] body = ByteUtils.shortsToBytes(new short[] { 40, 20, 120, 80 });
		Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		for (PointShape received : new PointShape[] { new LineShape(), new RectShape(), new OvalShape(), new ArrowShape() }) {
			drawn(received).setBytes(body);
			assertEquals(1, received.size());
			ShortRect r = received.points.get(0);
			assertArrayEquals(new short[] { 20, 10, 60, 40 }, new short[] { r.left, r.top, r.right, r.bottom });
			received.drawShape(canvas);
			assertEquals(0, received.size());
		}
		PointShape shortBody = drawn(new RectShape());
		shortBody.setBytes(new byte[6]);
		assertEquals(0, shortBody.size());
	}
}
