/*
 * Extends the service handler into a JSON lookup client. getUrl fills placeholders in the
 * configured URL with the stored parameters, and getResourceLocator prefixes the location unless
 * the URL is already absolute. lookingup posts to that address and parses the reply with
 * json-simple. The lookup and lookupCategory methods then return the reply as is, reshape an array
 * into a key-to-value object, or reshape it into rows of value cells, optionally after picking an
 * array out of the reply by category key. main drives all of this from command-line flags.
 */
package com.fs.dev.sbai.service;

import com.fs.bean.util.OrderedProperties;

import java.net.URI;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

@SuppressWarnings({"unused","unchecked"})
public class TheLookup extends ServiceHandler {
	
	// Parameters for placeholder substitution, created lazily by addParameter or getParameters.
	// Its key-set order decides which value fills which placeholder.
	private Map params;
	
	public TheLookup() {
		super();
	}
	
	public TheLookup(String method) {
		super(method);
	}
	
	public TheLookup(String method,String url) {
		super(method,url);
	}
	
	public static void main(String[] args) {
		try {
			if (args.length > 0) {
				String keyField = null;
				String valueField = null;
				String categoryKey = null;
				String option = null;
				String categoryFields = null;
				String nameValue;
				String name,value;
				int idx;
				TheLookup look = new TheLookup();
				String para;
				int count = args.length;
				// Flags are matched ignoring case and read their value from the next argument. A
				// trailing flag without a value is ignored.
				for (int i=0;i<count;i++) {
					para = args[i];
					if (para.equalsIgnoreCase("-url")) {
						if (args.length > i+1) {
							look.setUrl(args[i+1]);
						}
					}
					else if (para.equalsIgnoreCase("-l")) {
						if (args.length > i+1) {
							look.setLocation(args[i+1]);
						}
					}
					else if (para.equalsIgnoreCase("-bu")) {
						if (args.length > i+1) {
							look.setBasicUser(args[i+1]);
						}
					}
					else if (para.equalsIgnoreCase("-bp")) {
						if (args.length > i+1) {
							look.setBasicPassword(args[i+1]);
						}
					}
					else if (para.equalsIgnoreCase("-sr")) {
						if (args.length > i+1) {
							look.setSystemRegistry(args[i+1]);
						}
					}
					else if (para.equalsIgnoreCase("-keyf")) {
						if (args.length > i+1) {
							keyField = args[i+1];
						}
					}
					else if (para.equalsIgnoreCase("-valf")) {
						if (args.length > i+1) {
							valueField = args[i+1];
						}
					}
					else if (para.equalsIgnoreCase("-cat")) {
						if (args.length > i+1) {
							categoryKey = args[i+1];
						}
					}
					else if (para.equalsIgnoreCase("-opt")) {
						if (args.length > i+1) {
							option = args[i+1];
						}
					}
					else if (para.equalsIgnoreCase("-catf")) {
						if (args.length > i+1) {
							categoryFields = args[i+1];
						}
					}
					else if (para.equalsIgnoreCase("-holder")) {
						if (args.length > i+1) {
							look.setPlaceHolder(args[i+1]);
						}
					}
					else if (para.equalsIgnoreCase("-pr")) {
						// Splits at the first '=', so "q=a=b" adds q with value "a=b". An argument
						// with nothing before its '=' is skipped.
						if (args.length > i+1) {
							nameValue = args[i+1];
							idx = nameValue.indexOf("=");
							if (idx > 0) {
								name = nameValue.substring(0,idx);
								value = nameValue.substring(idx+1);
								look.addParameter(name, value);
							}
						}
					}
				}
				// This is the URL after placeholder substitution. No request is made when it is
				// blank.
				String url = look.getUrl();
				System.out.println("lookup url =>>>> "+url);
				if (url != null && url.trim().length() > 0) {
					System.out.println("option = "+option);
					String result = null;
					String[] fields;
					// "look" returns the reply unchanged. "cat" needs -cat and uses the three
					// default fields unless -catf gives a comma-separated list. Any other option,
					// null included, builds a key-to-value object.
					if ("look".equalsIgnoreCase(option)) {
						result = look.lookup();
					}
					else if ("cat".equalsIgnoreCase(option)) {
						if (categoryKey != null) {
							fields = new String[] {
									"countrycode",
									"countrytname",
									"countryename"
								};
							if (categoryFields != null) {
								fields = categoryFields.split(",");
							}
							result = look.lookupCategory(categoryKey,fields);
						}
					}
					else {
						result = look.lookup(keyField,valueField,categoryKey);
					}
					System.out.println("result > "+result);
				}
			}
			else {
				usage();
			}
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public static void usage() {
		System.out.println("USAGE : "+TheLookup.class);
		System.out.println("\t-url lookup url");
		System.out.println("\t-l  location (host or server)");
		System.out.println("\t-bu basic user");
		System.out.println("\t-bp basic password");
		System.out.println("\t-sr system registry code");
		System.out.println("\t-keyf key field name");
		System.out.println("\t-valf value field name");
		System.out.println("\t-cat category key name");
		System.out.println("\t-holder place holder(default=#)");
		System.out.println("\t-pr parameter name=value");
	}
	
	// Builds one JSON object mapping each element's keyField value to its valueField value:
	// [{"id":"1","name":"A"},{"id":"2","name":"B"}] with id and name gives {"1":"A","2":"B"}. Each
	// element must be a JSON object. A later element with the same key replaces the earlier one.
	protected String serializeJSONArray(JSONArray array,String keyField,String valueField) {
		JSONObject result = new JSONObject();
		int size = array.size();
		JSONObject json;
		Iterator it;
		Object key;
		Object value;
		
		for (int i=0;i<size;i++) {
			json = (JSONObject) array.get(i);
			// When either field name is blank, both are taken from the first element's keys and
			// then kept for all later elements, because the parameters themselves are reassigned.
			// json-simple's JSONObject is a HashMap, so "first" follows hash iteration order, not
			// the order in the reply text.
			if (keyField == null 
					|| keyField.trim().length() <= 0
					|| valueField == null
					|| valueField.trim().length() <= 0) {
				it = json.keySet().iterator();
				if (keyField != null && keyField.trim().length() > 0) {
					// key field given: skip the first key so the value field takes the next one
					if (it.hasNext()) {
						it.next();
					}
				}
				else if (it.hasNext()) {
					key = it.next();
					keyField = (String) key;
				}
				if (valueField == null || valueField.trim().length() <= 0) {
					if (it.hasNext()) {
						key = it.next();
						valueField = (String) key;
					}
				}
			}
			
			key = json.get(keyField);
			value = json.get(valueField);

			result.put(key, value);
		}
		return result.toJSONString();
	}
	
	// Wraps each element's values into a {cellTag:[...]} entry under rowTag: with fields id and
	// name, {"id":"1","name":"A"} becomes {"rows":[{"cell":["1","A"]}]}. A field missing from an
	// element adds null, which keeps cell positions aligned.
	protected String serializeJSONCategory(JSONArray array,String rowTag,String cellTag,String ... fields) {
		JSONObject result = new JSONObject();
		JSONArray rows = new JSONArray();

		result.put(rowTag, rows);
		
		int size = array.size();
		JSONArray cell;
		JSONObject json;
		Object key;
		Object value;
		for (int i=0;i<size;i++) {
			cell = new JSONArray();
			json = (JSONObject) array.get(i);
			if (fields != null && fields.length > 0) {
				for (String f : fields) {
					cell.add(json.get(f));
				}
			}
			else {
				// With no fields given, every value is taken in the element's key-set order, which
				// can differ from element to element.
				Iterator it = json.keySet().iterator();
				while (it.hasNext()) {
					key = it.next();
					value = json.get(key);
					cell.add(value);
				}
			}
			JSONObject jsoncell = new JSONObject();
			jsoncell.put(cellTag, cell);
			rows.add(jsoncell);
			
		}
		return result.toJSONString();
	}
	
	// A null name or value is ignored rather than stored.
	public void addParameter(String name,String value) {
		if (name != null && value != null) {
			if (params == null) {
				params = new OrderedProperties();
			}
			params.put(name, value);
		}
	}
	
	public Map getParameters() {
		if (params == null) {
			params = new OrderedProperties();
		}
		return params;
	}
	
	// A null URL, or one without the placeholder, is returned unchanged, with no parameters
	// appended.
	@Override
	public String getUrl() {
		String url = super.getUrl();
		if (url == null) {
			return url;
		}
		
		Map prms = getParameters();
		Iterator pit = prms.keySet().iterator();
		StringBuilder buf = new StringBuilder();
		
		// replace each place holder in turn with the next parameter value, URL encoded
		int index = url.indexOf(getPlaceHolder());
		if (index >= 0) {
			Object key;
			Object para;
			String data;
			
			// With url "items/#/sub/#" and parameters a=1 and b="x y", this yields
			// "items/1/sub/x%20y". Placeholders left once the parameters run out are dropped, and
			// a blank value is substituted as an empty string.
			while (index >= 0) {
				buf.append(url.substring(0,index));
				if (pit.hasNext()) {
					key = pit.next();
					para = prms.get(key);
					data = para.toString();
					try{ 
						// URLEncoder writes spaces as '+', which is form encoding; turning them
						// into %20 keeps spaces valid in a URL path. If encoding fails, the
						// unencoded text is kept.
						data = URLEncoder.encode(para.toString(), "UTF-8").replace("+", "%20");
					} catch(Exception ex){
						ex.printStackTrace();
					}
					buf.append(para == null ? "": para.toString().trim().length() <= 0 ? "" : data);
				}
				// Only one character is skipped after each match, so the placeholder is expected
				// to be a single character like the default '#'.
				url = url.substring(index+1);
				index = url.indexOf(getPlaceHolder());
			}
			
			buf.append(url);
			return buf.toString();
		}
		else {
			return url;
		}
	}
	
	@Override
	public String getResourceLocator() {
		String url = getUrl();
		if (url != null && url.trim().length() > 0) {
			try {
				URI uri = new URI(url);
				if (uri.getScheme() == null || uri.getScheme().trim().length() <= 0) {
					return (getLocation() + url);
				}
				else {
					return url;
				}
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		if (getLocation() == null || getLocation().trim().length() <= 0) {
			return url;
		}
		else {
			return (getLocation()+url);
		}
	}

	public Object lookingup() throws Exception {
		return lookingup(getUrl());
	}
	
	// Posts with no parameters to the current resource locator and logs the round-trip time. A
	// blank reply, or one that parses to neither an object nor an array (a bare number, say),
	// gives null. Text that is not JSON makes the parser throw.
	public Object lookingup(String url) throws Exception {
		System.out.println("post : "+getResourceLocator());
		long startTime = System.currentTimeMillis();
		String response = post();
		long endTime = System.currentTimeMillis();
		System.out.println("lookup - response time "+(endTime - startTime)+" msecs. : "+response);
		if (response != null && response.trim().length() > 0) {
			Object jsonObject = new JSONParser().parse(response);
			if (jsonObject instanceof JSONObject) {
				return jsonObject;
			}
			else if (jsonObject instanceof JSONArray) {
				return jsonObject;
			}
			else {
				return null;
			}
		}
		else {
			return null;
		}
	}
	
	public String lookup() throws Exception {
		return lookup(getUrl());
	}
	
	// Returns "{}" whenever lookingup gives null.
	public String lookup(String url) throws Exception {
		Object jsonObject = lookingup(url);
		if (jsonObject != null) {
			if (jsonObject instanceof JSONObject) {
				return ((JSONObject) jsonObject).toJSONString();
			}
			else if (jsonObject instanceof JSONArray) {
				return ((JSONArray) jsonObject).toJSONString();
			}

		}
		return "{}";
	}
	
	public String lookup(String keyField,String valueField,String categoryKey) throws Exception {
		return lookup(getUrl(),keyField,valueField,categoryKey);
	}
	
	// If the category key names an array inside the reply object, only that array is reshaped;
	// otherwise the whole object comes back as text. A top-level array is reshaped directly.
	public String lookup(String url,String keyField,String valueField,String categoryKey) throws Exception {
		Object jsonObject = lookingup(url);
		if (jsonObject != null) {
			if (jsonObject instanceof JSONObject) {
				JSONObject json = (JSONObject) jsonObject;
				Object js;
				if (categoryKey != null && categoryKey.trim().length() > 0) {
					js = json.get(categoryKey);
					if (js instanceof JSONArray) {
						return serializeJSONArray((JSONArray) js,keyField,valueField);
					}
				}
				return json.toJSONString();
			}
			else if (jsonObject instanceof JSONArray) {
				return serializeJSONArray((JSONArray) jsonObject,keyField,valueField);
			}
		}
		return "{}";
	}
	
	public String lookupCategory(String categoryKey,String ... fields) throws Exception {
		return lookupCategory(getUrl(),categoryKey,"rows","cell",fields);
	}

	public String lookupCategory(String url,String categoryKey,String ... fields) throws Exception {
		return lookupCategory(url,categoryKey,"rows","cell",fields);
	}

	// Blank row or cell tags fall back to "rows" and "cell". The object-or-array choice follows
	// the same rules as the key-to-value lookup.
	public String lookupCategory(String url,String categoryKey,String rowTag,String cellTag,String ... fields) throws Exception {
		Object jsonObject = lookingup(url);
		if (jsonObject != null) {
			if (jsonObject instanceof JSONObject) {
				JSONObject json = (JSONObject) jsonObject;
				Object js;
				if (categoryKey != null && categoryKey.trim().length() > 0) {
					js = json.get(categoryKey);
					if (js instanceof JSONArray) {
						return serializeJSONCategory((JSONArray) js,((rowTag != null && rowTag.trim().length() > 0)? rowTag : "rows"),((cellTag != null && cellTag.trim().length() > 0)? cellTag : "cell"),fields);
					}
				}
				return json.toJSONString();
			}
			else if (jsonObject instanceof JSONArray) {
				return serializeJSONCategory((JSONArray) jsonObject,((rowTag != null && rowTag.trim().length() > 0)? rowTag : "rows"),((cellTag != null && cellTag.trim().length() > 0)? cellTag : "cell"),fields);
			}
		}
		return "{}";
	}

}
