import org.junit.After;
import org.junit.Before;

/** Each test runs on a newly started JumpingBall, with an empty record store. */
public abstract class PhoneTest
{
	Phone phone;

	@Before
	public void start() throws Exception
	{
		phone = new Phone();
	}

	@After
	public void stop() throws Exception
	{
		phone.close();
	}
}
