/*
 * Turns a stream of HTML-like tags into one Screen of widgets. load resolves the name and a
 * "secure" mode, then defers to the base loader, which reaches parseDocument. parseDocument reads
 * reader events until end of document, building paragraphs, images, links, inputs, selects and
 * embedded content as each start tag arrives. State lives across tags in two places: the radios
 * table and the open select. Options attach to the open select, which is added to the page only at
 * its end tag.
 */
package org.landarix.parser;

import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

import org.landarix.ActionDispatcher;
import org.landarix.Midlet;
import org.landarix.NamedInput;
import org.landarix.Resource;
import org.landarix.Screen;

import unnamed.AnimatedImage;
import unnamed.CheckBox;
import unnamed.ChoiceField;
import unnamed.IconItem;
import unnamed.ImageSprite;
import unnamed.InputField;
import unnamed.ItemList;
import unnamed.RadioGroup;
import unnamed.Separator;
import unnamed.Style;
import unnamed.Theme;
import unnamed.Widget;
import unnamed.XmlReader;

public final class HtmlParser extends WidgetParser {

	/**
	 * When the first parameter resolves to "secure", the load is forced mutable; with no
	 * parameters, mutable passes through unchanged.
	 */
	@Override
	public final Widget load(final String inputName,
						final Object[] params, final boolean mutable) {
		String mode = null;
		boolean secure = false;

		if (params.length > 0) {
			mode = Midlet.instance.processArg(params[0]);
			secure = "secure".equals(mode);
		}
		
		final String name = Midlet.instance.processArg(inputName);
		return super.load(name, params, mutable || secure);
	}

	public final Widget parseDocument(
						final XmlReader reader,
						final Object[] params) {
		if (reader == null) {
			throw new IllegalArgumentException("null input");
		}

		boolean done = false;
		// The theme is fetched once, and every class attribute below resolves its style through
		// it.
		final Theme theme = Midlet.instance.getPaging().getTheme();


		final Screen screen = new Screen();
		// One dispatcher listens to every link, checkbox, radio and select on this page.
		final ActionDispatcher commandListener = new ActionDispatcher();

		// Maps a group attribute to its RadioGroup, so radio inputs naming the same group share
		// one group object.
		final Hashtable radios = new Hashtable();
		// Non-null only between a select start tag and its end tag.
		ChoiceField select = null;
		try {
			do {
				switch(reader.next()) {
				
				// end of document
				case 1:
					done = true;
					break;
					
				// start tag
				case 2:
				{
					if ("p".equals(reader.getName())) {

						// If class appears more than once, the last one wins.
						Style style = null;
						for (int i = 0; i < reader.getAttributeCount(); ++i) {
							String name = reader.getAttributeName(i);
							String value = reader.getAttributeValue(i);
							
							if ("class".equals(name)) {
								style = theme.getStyle(value);
							}
						}

						// A paragraph with no text is skipped along with its style.
						String text = reader.readText();
						if (text != null) {
							screen.addParagraph(text, style);
						}
					}
					else if ("img".equals(reader.getName())) {

						ImageSprite[] images = null;
						int interval  = 1000;
						for (int i = 0; i < reader.getAttributeCount(); ++i) {

							String name = reader.getAttributeName(i);
							if ("src".equals(name)) {
								// Each ';'-separated source becomes one frame, so "a.png;b.png"
								// gives two frames.
								String[] sources = Midlet.instance.split(reader.getAttributeValue(i), ';', true);
								if (sources != null) {
									// A source with no stream ends the loading and leaves the
									// later slots null. A source that throws is only logged, and
									// its slot stays null.
									images = new ImageSprite[sources.length];
									for (int j=0;j<images.length;j++) {
										InputStream stream = null;
										try {
											stream = new Resource(sources[j]).openStream();
											if (stream != null) {
												Image t = Image.createImage(stream);
												images[j] = new ImageSprite(t);
											}
											else {
												break;
											}
										} catch (Exception e) {
											System.out.println("Image not found: " + sources[j]);
										}
										finally {
											if (stream != null) {
												try {
													stream.close();
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										}
									}
								}
							}
							else if ("interval".equals(name)) {
								try {
									// A bad number is logged, and the interval keeps its last
									// value.
									interval = Integer.parseInt(reader.getAttributeValue(i));
								} catch (Exception e){
									e.printStackTrace();
								}
							}
						}
						// The sources make one AnimatedImage, whose interval starts at 1000.
						if (images != null) {

							final AnimatedImage animation = new AnimatedImage(images, interval);
							screen.getItems().add(animation);

						}
					}
					else if ("hr".equals(reader.getName())) {
						final Separator separator = new Separator(2);
						screen.getItems().add(separator);
					}
					else if ("a".equals(reader.getName())) {

						// The link is made even without href; the href, possibly null, becomes its
						// data for the dispatcher.
						String href = null;
						Style style = null;
						for (int i = 0; i < reader.getAttributeCount(); ++i) {
							String name = reader.getAttributeName(i);
							String value = reader.getAttributeValue(i);
							
							if ("href".equals(name)) {
								href = value;
							}
							else if ("class".equals(name)) {
								style = theme.getStyle(value);
							}
						}
						final IconItem hyperlink = screen.addLink(reader.readText(), style);
						hyperlink.setListener(commandListener);
						hyperlink.setData(href);
					}
					else if ("input".equals(reader.getName())) {

						String type = null;
						String href = null;
						String name = null;
						String value = null;
						boolean checked = false;
						// Radios with no group attribute all share the "default" group.
						String group = "default";
						Style style = null;
						for (int i = 0; i < reader.getAttributeCount(); ++i) {
							String attr = reader.getAttributeName(i);
							String attrVal = reader.getAttributeValue(i);
							
							if ("type".equals(attr)) {
								type = attrVal;
							}
							else if ("onclick".equals(attr)) {
								href = attrVal;
							}
							else if ("name".equals(attr)) {
								name = attrVal;
							}
							else if ("value".equals(attr)) {
								value = attrVal;
							}
							else if ("group".equals(attr)) {
								group = attrVal;
							}
							else if ("checked".equals(attr)) {
								// A literal "true" in any case checks the box directly. Any other
								// value is evaluated as an action, and only a first result equal
								// to "true" checks it.
								if (attrVal.toLowerCase().equals("true")) {
									checked = true;
								}
								else {
									checked = "true".equals(Midlet.instance.processAction(attrVal)[0]);
								}
							}
							else if ("class".equals(attr)) {
								style = theme.getStyle(attrVal);
							}
						}

						NamedInput hostInputItem = null;
						// A text input gets the value as its text and every layout the midlet
						// offers. It also switches the screen into input mode the first time one
						// is needed.
						if ("text".equals(type)) {
							InputField textField = new InputField();
							textField.setText(value);

							for (int i = 0; i < Midlet.instance.getLayouts().length; i++) {
								textField.addLayout(Midlet.instance.getLayouts()[i]);
							}

							hostInputItem = new NamedInput(textField, name);
							if (screen.needsInputMode()) {
								screen.setInputMode(true);
								screen.updateLayout();
							}
						}
						else if ("checkbox".equals(type) || "radio".equals(type)) {
							RadioGroup grp = null;
							// The group is looked up or created for checkboxes too, but only
							// radios receive it.
							if ((grp = (RadioGroup) radios.get(group)) == null) {
								grp = new RadioGroup();
								radios.put(group, grp);
							}
							Widget checkBox = new CheckBox(value, checked,
									("radio".equals(type)) ? grp : null, 2);
							NamedInput checkBoxItem = new NamedInput(checkBox, name);
							checkBoxItem.getInput().setListener(commandListener);
							// The onclick attribute becomes the action sent to the dispatcher.
							checkBoxItem.getInput().setAction(href);
							hostInputItem = checkBoxItem;

						}
						// Types other than text, checkbox and radio, or no type at all, add
						// nothing. A class only sets the background here.
						if (hostInputItem != null) {
							if (style != null) {
								hostInputItem.setBackground(style.getBackground());
							}
							screen.getItems().add(hostInputItem);
						}
					}
					else if ("select".equals(reader.getName())) {

						// The field stays off the screen until the matching end tag, so its
						// options can be collected first.
						select = new ChoiceField();
						select.setListener(commandListener);
						for (int i = 0; i < reader.getAttributeCount(); ++i) {
							String attr = reader.getAttributeName(i);
							String attrVal = reader.getAttributeValue(i);
							if ("onchange".equals(attr)) {
								select.setAction(attrVal);
							}
						}
					}
					else if ("option".equals(reader.getName())) {
						// An option outside a select is ignored.
						if (select != null) {
							Option opt = null;
							boolean selected = false;
							for (int i = 0; i < reader.getAttributeCount(); ++i) {
								String attr = reader.getAttributeName(i);
								String attrVal = reader.getAttributeValue(i);
								
								if ("value".equals(attr)) {
									// The option's text is read only when a value attribute is
									// present; an option without one is dropped.
									opt = new Option(this, reader.readText(), attrVal);
								}
								else if ("selected".equals(attr)) {
									selected = "true".equals(Midlet.instance.processAction(attrVal)[0]);
								}
							}
							if (opt != null) {
								select.addOption(opt);
								if (selected) {
									// The selected option is the last one added, so marking the
									// third option selects index 2.
									select.setSelectedIndex(select.getOptionCount()-1);
								}
							}
						}
					}
					else if ("iframe".equals(reader.getName())) {

						for (int i = 0; i < reader.getAttributeCount(); ++i) {
							String attr = reader.getAttributeName(i);
							String attrVal = reader.getAttributeValue(i);
							
							if ("src".equals(attr)) {
								try {

									String src = attrVal;
									// A bare source gets the "html:" prefix, so "news" becomes
									// "html:news".
									if (!src.startsWith("html:")) {
										src = "html:" + src;
									}
									// The action's first result is taken as a Screen, and its
									// items join this page in order. A failure is logged and skips
									// the frame without ending the page.
									final Object obj =
										Midlet.instance.processAction(src,false,false)[0];
									if (obj != null) {
										final Screen frame = (Screen) obj;
										final int count = frame.getItems().size();
										// takes every item of the frame once
										for (int j = 0; j < count; ++j) {
											screen.getItems().add(frame.getItems().get(j));
										}
									}

								} catch (Exception e) {
									e.printStackTrace();
								}
							}														
						}
					}
					else if ("widget".equals(reader.getName())) {

						for (int i = 0; i < reader.getAttributeCount(); ++i) {

							String attr = reader.getAttributeName(i);
							String attrVal = reader.getAttributeValue(i);

							if ("command".equals(attr)) {
								// This cast is outside any local try, so a failing command ends
								// the whole parse. A Screen result contributes its items; any
								// other widget is added itself.
								Widget w = (Widget) Midlet.instance.processAction(attrVal,false,false)[0];

								if (w != null) {
									if (w instanceof Screen) {
										final ItemList tlist =
											((Screen) w).getItems();
										for (int j = 0; j < tlist.size(); ++j) {
											final Widget tw = tlist.get(j);
											screen.getItems().add(tw);
										}
									}
									else {
										screen.getItems().add(w);
									}
								}
							}

						}
					}
				}
				break;

				// end tag
				case 3:
				{
					// Adding the select here and clearing it lets the next select start fresh.
					if ("select".equals(reader.getName())) {
						if (select != null) {
							screen.getItems().add(select);
							select = null;
						}
					}                                   
				}
				break;

				} //switch tag type

			} while(!done);			
		} catch (Exception e) {
			// A document or tag that fails leaves no page, rather than a part of one.
			e.printStackTrace();
			return null;
		}
		return screen;            
	}
}
