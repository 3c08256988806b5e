import com.fenlefen.el.Selector;

import java.util.HashMap;
import java.util.Map;

/** Prints what an EL expression selects, as a String, from a message of key=value pairs:
 * java -cp "target/classes:target/lib/*" example/Select.java '#{order.id}' order.id=42
 */
public class Select {

	public static void main(String[] args) {
		Map<String,Object> message = new HashMap<String,Object>();
		for (int i = 1; i < args.length; i++) {
			String[] pair = args[i].split("=", 2);
			message.put(pair[0], pair[1]);
		}
		System.out.println(new Selector(args[0]).evaluate(message::get, String.class));
	}
}
