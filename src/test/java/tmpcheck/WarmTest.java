package tmpcheck;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.junit.Assert.*;
@RunWith(RobolectricTestRunner.class)
public class WarmTest {
  @Test public void res() {
    assertEquals("Child Story", RuntimeEnvironment.getApplication().getString(shoujiduoduo.duovideolib.R.string.app_name));
  }
}
