package android.support.v4.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.model.FontCharacter;
import com.airbnb.lottie.parser.moshi.JsonReader;
import com.airbnb.lottie.value.Keyframe;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Exercises animation and view helpers under Robolectric with a plain Application: keyframe
 * interpolation, a font character parsed from JSON, arc geometry, a spring interpolator's settling
 * and restart, pager page reuse, error reporting from a video player and the main-thread guard.
 * Each test builds its own objects, so no state passes between tests. Tests that use a second
 * thread wait for it with join, a join timeout or a latch before they assert.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnimationAndViewsTest {

    @Test
    public void integerKeyframeAnimationInterpolatesBetweenKeyframes() {
        // The identity interpolator leaves progress unchanged, so at 0.25 the value is 0 + 0.25 ×
        // (100 − 0) = 25.
        Keyframe<Integer> keyframe = new Keyframe<>(null, 0, 100, t -> t, 0f, null);
        BaseKeyframeAnimation<Integer, Integer> animation =
                new IntegerKeyframeAnimation(Collections.singletonList(keyframe)).createAnimation();
        animation.setProgress(0.25f);
        assertEquals(Integer.valueOf(25), animation.getValue());
    }

    @Test
    public void shapeGroupParserReadsCharacterAndItsShapes() throws Exception {
        // The keys x and data.other sit among the known keys, so the expected results also require
        // the parser to step over them and still read the shapes that follow.
        String json = "{\"ch\":\"A\",\"size\":12,\"w\":7.5,\"style\":\"Regular\",\"fFamily\":\"Sans\",\"x\":1,"
                + "\"data\":{\"other\":[1],\"shapes\":[{\"ty\":\"gr\",\"nm\":\"outline\",\"it\":[{\"nm\":\"inner\"}]}]}}";
        FontCharacter character = ShapeGroupParser.parseShapeGroup(JsonReader.of(new Buffer().writeUtf8(json)), null);
        assertEquals(7.5, character.getWidth(), 0);
        assertEquals(1, character.getShapes().size());
        assertEquals("outline", character.getShapes().get(0).getName());
        assertEquals(1, character.getShapes().get(0).getItems().size());
        assertEquals(FontCharacter.hashFor('A', "Sans", "Regular"), character.hashCode());
    }

    @Test
    public void arcShapeAddsArcsWithinItsCircle() {
        PathBuilder path = new PathBuilder();
        new ArcShape().addArc(path, 90f, 2f, 5f);
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        assertFalse(path.isEmpty());
        assertTrue(bounds.left >= 0 && bounds.top >= 0 && bounds.right <= 20 && bounds.bottom <= 20);
    }

    @Test
    public void springInterpolatorSettlesAtItsTarget() {
        SpringInterpolator spring = new SpringInterpolator();
        spring.configure(0f, 1f, 0f, 1f, 100f, 10f, 0.01f, 0);
        float value = 0;
        // Fifty steps of 0.1 feed inputs from 0.1 up to 5.0; the value after the last step must
        // lie within 0.01 of the target 1.
        for (int i = 1; i <= 50; i++) {
            value = spring.getInterpolation(i * 0.1f);
        }
        assertEquals(1f, value, 0.01f);
        assertTrue(spring.isAtRest());
    }

    @Test
    public void springInterpolatorStartsAtTheGivenVelocityAndHoldsOnARepeatedInput() throws Exception {
        SpringInterpolator spring = new SpringInterpolator();
        spring.configure(0f, 1f, 0f, 1f, 100f, 10f, 0.01f, 0);
        spring.getInterpolation(0.1f);
        // a new run at rest on its target keeps none of the last run's speed, and input 0 moves nothing
        spring.configure(1f, 1f, 0f, 1f, 100f, 10f, 0.01f, 0);
        assertTrue(spring.isAtRest());
        float[] held = {-1};
        // The call runs on its own thread and join waits at most two seconds, so a call that never
        // returns fails on the preset −1 instead of hanging the test.
        Thread step = new Thread(() -> held[0] = spring.getInterpolation(0f));
        step.start();
        step.join(2000);
        assertEquals(1f, held[0], 0f);
        // With the third argument at 5 instead of 0, the spring must not be at rest, and its value
        // must already be above 0.1 at input 0.05.
        spring.configure(0f, 0f, 5f, 1f, 100f, 10f, 0.01f, 0);
        assertFalse(spring.isAtRest());
        assertTrue(spring.getInterpolation(0.05f) > 0.1f);
    }

    @Test
    public void textPagerAdapterAddsTheTitlePage() {
        TextPagerAdapter adapter = new TextPagerAdapter(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Arrays.asList("a", "b")));
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        // Position 1 selects the second string, b, and instantiateItem must attach the page to the
        // container itself.
        TextView page = (TextView) adapter.instantiateItem(container, 1);
        assertEquals("b", page.getText().toString());
        assertSame(container, page.getParent());
        assertEquals(2, adapter.getCount());
        // a page scrolled off and back is added again
        adapter.destroyItem(container, 1, page);
        assertEquals(0, container.getChildCount());
        // The same TextView comes back for position 1, so a page is kept by position and attached
        // again rather than rebuilt.
        assertSame(page, adapter.instantiateItem(container, 1));
        assertSame(container, page.getParent());
    }

    @Test
    public void videoPlayerReportsTheErrorOfAMissingSource() throws Exception {
        CountDownLatch failed = new CountDownLatch(1);
        TextureVideoPlayer player = new TextureVideoPlayer();
        player.setSource(new File("missing.mp4").getAbsolutePath());
        player.setSurfaceTexture(new SurfaceTexture(0));
        player.setListener(new TextureVideoPlayer.FrameListener() {
            @Override
            public void onFrame(byte[] frame, int size, int position, int scanLineOffset) {
            }

            @Override
            public void onError(Throwable error) {
                failed.countDown();
            }

            @Override
            public void onComplete() {
            }
        });
        // A path to a file that does not exist must end in onError; the latch waits up to five
        // seconds for that single call.
        player.start();
        assertTrue(failed.await(5, TimeUnit.SECONDS));
        player.release();
    }

    @Test(expected = IllegalStateException.class)
    public void mainThreadCheckFailsOffTheMainThread() throws Throwable {
        Throwable[] thrown = new Throwable[1];
        Thread thread = new Thread(() -> {
            try {
                MainThreadChecker.checkMainThread();
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        thread.start();
        thread.join();
        // Robolectric runs the test on its main thread, so this call must pass. The error caught
        // on the other thread is then rethrown, and the test passes only if it is an
        // IllegalStateException; if nothing was caught, throw null raises a NullPointerException
        // and the test fails.
        MainThreadChecker.checkMainThread();
        throw thrown[0];
    }
}
