/*
 * Holds a dashboard as a list of panels read from and written to a JSON array, and merges an
 * administrator's profile dashboard into a user's. Profile panels are tied to user panels by admin
 * panel ID: missing locked ones are added, locked ones whose content differs are replaced in
 * place, lock changes are copied, and references the profile no longer has are cleared and
 * unlocked. New panels go into the three-column grid column with the fewest widgets and get the
 * next free "panel" ID. User panels sharing a new panel's title are renamed with "(n)" suffixes.
 */
package com.prilaro.apps.common.featureconfig.dashboard;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Jackson reads and writes the fields directly and ignores getters and setters, and null fields
 * are left out of the output.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonAutoDetect(
    fieldVisibility = Visibility.ANY,
    getterVisibility = Visibility.NONE,
    isGetterVisibility = Visibility.NONE,
    setterVisibility = Visibility.NONE
)
public class DashboardBean {
	
	private static final Logger logger = Logger.getLogger(DashboardBean.class);
	
	/**
	 * Used with find(), so group 1 is the first run of digits that follows some non-digits. For
	 * example, "panel12" yields 12, while an ID made only of digits does not match.
	 */
	private static final Pattern PANELID_PATTERN = Pattern.compile("\\D+(\\d+)");
	/**
	 * Matches a copy-number suffix such as "(3)" when it is the whole text it is given.
	 */
	private static final Pattern PANEL_NAME_MODIFIER_PATTERN = Pattern.compile("[(](\\d+)[)]");
	
	/**
	 * Can become null through setConfig or deserialization, which is why the methods below check
	 * for null before use.
	 */
	private List<DashboardPanelBean> config = new ArrayList<DashboardPanelBean>();
    
	public List<DashboardPanelBean> getConfig() {
		return this.config;
	}
	
	public void setConfig(List<DashboardPanelBean> config) {
		this.config = config;
	}
	
	/**
	 * Expects config to be the text of a JSON array. It is wrapped as the value of a "config"
	 * member so Jackson can fill the field: [ ... ] is read as {"config":[ ... ]}. A parse failure
	 * is logged with the wrapped text and rethrown, carrying fromProfile.
	 */
	public static DashboardBean buildFromConfigString(String config, boolean fromProfile) throws DashboardParsingException {
		DashboardBean dashboardBean = null;
		
		ObjectMapper mapper = new ObjectMapper();
		
		// Convert the string array into a json object containing the array as its only member.
		String dashboardConfig = new StringBuilder("{\"config\":")
			.append(config)
			.append("}")
			.toString();
		
		try {
			dashboardBean = mapper.readValue(dashboardConfig, DashboardBean.class);
		} catch (Exception e) {
			String error = String.format("Dashboard Serialization Error - deserializing configuration %s", dashboardConfig);
			logger.error(error, e);
            throw new DashboardParsingException(error, e, fromProfile);
		}
		
		return dashboardBean;
	}
	
	/**
	 * Writes only the list, giving the bare array text that buildFromConfigString accepts back.
	 */
	public String serializeConfig() throws DashboardParsingException  {
		ObjectMapper mapper = new ObjectMapper();

		try {
			return mapper.writeValueAsString(this.getConfig());
		} catch (Exception e) {
			String error = "Dashboard Serialization Error - serializing configuration";
			logger.error(error, e);
			throw new DashboardParsingException(error, e);
		}
	}
	
	/**
	 * Returns the first panel whose config carries this admin panel ID. A null ID never matches,
	 * so it returns null.
	 */
	public DashboardPanelBean findPanelByAdminPanelID(String adminPanelID) {
		DashboardPanelBean foundPanelBean = null;
		
		if(config == null || config.size() == 0) {
			return foundPanelBean;
		}
		
		for (DashboardPanelBean panelBean : config) {
			DashboardPanelConfigBean panelConfig = panelBean.getConfig();
			if(panelConfig != null) {
				String configAdminPanelID = panelConfig.getAdminPanelId();
				if(configAdminPanelID != null && configAdminPanelID.equals(adminPanelID)) {
					foundPanelBean = panelBean;
					break;
				}
			}
		}
		
		return foundPanelBean;
	}
	
	/**
	 * iPanel counts every panel, including those with no config, so the result is the panel's
	 * position in the list, or -1 when none matches.
	 */
	public int findPanelIndexByAdminPanelID(String adminPanelID) {
		int foundIndex = -1;
		
		if(config == null || config.size() == 0) {
			return foundIndex;
		}
		
		int iPanel = 0;
		for (DashboardPanelBean panelBean : config) {
			DashboardPanelConfigBean panelConfig = panelBean.getConfig();
			if(panelConfig != null) {
				String configAdminPanelID = panelConfig.getAdminPanelId();
				if(configAdminPanelID != null && configAdminPanelID.equals(adminPanelID)) {
					foundIndex = iPanel;
					break;
				}
			}
			iPanel++;
		}
		
		return foundIndex;
	}
	
	/**
	 * Exact, case-sensitive title match, where the first hit wins.
	 */
	public DashboardPanelBean findPanelByTitle(String panelTitle) {
		DashboardPanelBean foundPanelBean = null;
		
		if(config == null || config.size() == 0) {
			return foundPanelBean;
		}
		
		for (DashboardPanelBean panelBean : config) {
			DashboardPanelConfigBean panelConfig = panelBean.getConfig();
			if(panelConfig != null) {
				if(panelConfig.getPanelTitle() != null && panelConfig.getPanelTitle().equals(panelTitle)) {
					foundPanelBean = panelBean;
					break;
				}
			}
		}
		
		return foundPanelBean;
	}
	
	/**
	 * Per-column tally used by addProfilePanel. row stays -1 for an empty column, so the next
	 * panel placed there lands on row 0.
	 */
	class GridColumnMeta {
		final int col;
		int row = -1;
		int numWidgets = 0;
		GridColumnMeta(int col) {
			this.col = col;
		}
	}
	
	/**
	 * Returns one more than the largest numeric suffix among panel IDs: "panel3" and "panel9" give
	 * 10, and with no matching IDs the result is 0. A suffix too large for int fails to parse,
	 * stays -1 and never raises the result.
	 */
	private int getNextPanelID() {
		int nextPanelID = 0;
		
		if(config == null) {
			return nextPanelID;
		}
		
		for (DashboardPanelBean panelBean : config) {
			String panelID = panelBean.getId();
			if(panelID != null) {
				Matcher m = PANELID_PATTERN.matcher(panelID);
				if (m.find()) {
					int panelIDSuffix = -1;
					try {
						panelIDSuffix = Integer.parseInt(m.group(1));
					} catch(Exception e) {
						// Malformed panel ID - just ignore it
					}					
					
					if (panelIDSuffix >= nextPanelID) {
						nextPanelID = panelIDSuffix + 1;
					}
				}
			}
		}
		
		return nextPanelID;
	}
	
	/**
	 * Returns -1 when no title collides, 0 when only an exact match exists, and 1 once any title
	 * is the given one plus a "(n)" suffix. The suffix must directly follow the title, so
	 * "Risk Summary (2)" does not collide with "Risk".
	 */
	private int getCollisionTitleCount(String title) {
		int amt = -1;
		
		if(config == null || config.size() == 0) {
			return amt;
		}
		
		// Check to see if any user panel titles collide with this title
		for (DashboardPanelBean panelBean : config) {
			DashboardPanelConfigBean panelConfig = panelBean.getConfig();
			if(panelConfig != null && panelConfig.getPanelTitle() != null) {
				String panelTitle = panelConfig.getPanelTitle();
				if(panelTitle.equals(title)) {
					amt = 0;
				} else if(panelTitle.startsWith(title)) {
					String panelNameModifier = panelTitle.substring(title.length());
					Matcher m = PANEL_NAME_MODIFIER_PATTERN.matcher(panelNameModifier);
					if (m.matches()) {
						if(m.groupCount() == 1) {
							amt = 1;
							break;
						}
					}
				}
				
			}
		}
		
		return amt;
	}
	
	/**
	 * Makes room for a panel about to take this title. In case 0, the exact-title panel becomes
	 * "title(1)". In the default case, that panel also becomes "title(1)" and every suffixed panel
	 * is renumbered from (2) in list order, so "Risk(1)" and "Risk(4)" become "Risk(2)" and
	 * "Risk(3)". The incoming panel is not yet in the list when this runs, so it keeps the bare
	 * title.
	 */
	private void findNamedPanelAndRenameIfFound(String title) {
		// Check to see if any user panel titles collide with this title
		
		int collisionCount = getCollisionTitleCount(title);
		
		switch(collisionCount) {
		case -1:
			// No collision
			break;
		case 0:
			DashboardPanelBean existingPanel = findPanelByTitle(title);
			if(existingPanel != null) {
				// No space is added, so the result matches PANEL_NAME_MODIFIER_PATTERN directly
				// after the title and is found by later collision checks.
				existingPanel.setPanelTitle(new StringBuilder(title).append("(1)").toString());
			}
			break;
		default:
			int titleLen = title.length();
			// Starts at 2 because (1) goes to the panel whose title is exactly the given one.
			int nextPanelIndex = 2;
			for (DashboardPanelBean panelBean : config) {
				DashboardPanelConfigBean panelConfig = panelBean.getConfig();
				if(panelConfig != null && panelConfig.getPanelTitle() != null) {
					String panelTitle = panelConfig.getPanelTitle();
					if(panelTitle.startsWith(title)) {
						if(panelTitle.length() > titleLen) {
							String panelNameModifier = panelTitle.substring(titleLen);
							Matcher m = PANEL_NAME_MODIFIER_PATTERN.matcher(panelNameModifier);
							if (m.matches()) {
								if(m.groupCount() == 1) {
									panelBean.setPanelTitle(
										new StringBuilder(title)
											.append("(")
											.append(nextPanelIndex++)
											.append(")")
											.toString()
									);
								}						
							}
						} else {
							// Special case where <existing title> === <new title>
							panelBean.setPanelTitle(
								new StringBuilder(title)
									.append("(1)")
									.toString()										
							);
						}
					}						
				}
			}			
		}
	}
	
	/**
	 * Places a profile panel into this dashboard by changing the given bean itself, which is then
	 * added to the list. On an empty dashboard it goes to column 0, row 0 and keeps its own ID.
	 * Otherwise it goes below the last row of the least-filled column and gets a fresh "panel" ID.
	 * Either way it is flagged as modified by the admin, and user panels sharing its title are
	 * renamed before it is added.
	 */
	public void addProfilePanel(DashboardPanelBean newPanel) {
		DashboardPanelConfigBean newPanelConfig = newPanel.getConfig();
		
		if(config == null || config.size() == 0) {
			// Dashboard is empty - simply place new admin panel in the top left and done.
			if(config == null) {
				config = new ArrayList<DashboardPanelBean>();
			}
			newPanelConfig.setCol(0);
			newPanelConfig.setRow(0);
		} else {
			GridColumnMeta[] gridColumnMetas = new GridColumnMeta[]{
				new GridColumnMeta(0),
				new GridColumnMeta(1), 
				new GridColumnMeta(2)
			};
			
			// Analyse the grid column by column and record:
			// "col": the column number order
			// "row": The highest used row in the column
			// "numWidgets": The number of widgets in this column
			for (DashboardPanelBean panelBean : config) {
				DashboardPanelConfigBean thisPanelConfig = panelBean.getConfig();
				if(thisPanelConfig == null) {
					continue;
				}
				int thisCol = thisPanelConfig.getCol();
				int thisRow = thisPanelConfig.getRow();
				// Panels outside columns 0 to 2 or without a row are not counted, which also keeps
				// the array index in range.
				if(thisCol >= 0 && thisCol < 3 && thisRow > -1) {
					if(thisRow > gridColumnMetas[thisCol].row) {
						gridColumnMetas[thisCol].row = thisRow;
					}
					List<DashboardPanelConfigWidgetBean> widgets = thisPanelConfig.getWidgets();
					gridColumnMetas[thisCol].numWidgets = gridColumnMetas[thisCol].numWidgets + (widgets == null ? 0 : widgets.size());
				}
			}
			
			// Find the grid column with the least number of widgets when adding new panel
			GridColumnMeta minColumn = null;
			for(GridColumnMeta gridColumnMeta : gridColumnMetas) {
				// Counts widgets, not panels, and the strict less-than sends ties to the leftmost
				// column. For example, widget counts 3, 1, 1 pick column 1.
				if(minColumn == null || gridColumnMeta.numWidgets < minColumn.numWidgets) {
					minColumn = gridColumnMeta;
				}
			}
			
			// Assign next row of this column to the new panel
			newPanelConfig.setCol(minColumn.col);
			// If the chosen column's highest row is 4, the panel takes row 5, and gaps in lower
			// rows are not filled.
			newPanelConfig.setRow(minColumn.row + 1);
			
			// Assign a new panel ID sequential to other panel IDs
			newPanel.setId(new StringBuilder("panel").append(Integer.toString(getNextPanelID())).toString());
			
		}

		newPanelConfig.setModifiedByAdmin(true);
		
		findNamedPanelAndRenameIfFound(newPanelConfig.getPanelTitle());
		
		config.add(newPanel);
	}
	
	/**
	 * Swaps a user panel for the profile's version at the same list position, keeping its grid
	 * column, row and ID. The old panel is removed before renaming, so a shared title does not
	 * give it a suffix. The index is found by admin panel ID, so the existing panel must carry
	 * one.
	 */
	private void replaceWithProfilePanel(DashboardPanelBean existingPanel, DashboardPanelBean newPanel) {

		DashboardPanelConfigBean newPanelConfig = newPanel.getConfig();
		
		DashboardPanelConfigBean panelConfig = existingPanel.getConfig();
		String adminPanelID = panelConfig.getAdminPanelId();
		
		int iPanel = findPanelIndexByAdminPanelID(adminPanelID);
		config.remove(iPanel);
		
		// Copy through grid layout properties
		DashboardPanelConfigBean existingPanelConfig = existingPanel.getConfig();
		newPanelConfig.setCol(existingPanelConfig.getCol());
		newPanelConfig.setRow(existingPanelConfig.getRow());
		
		newPanelConfig.setModifiedByAdmin(true);
		// Reuse personal ID
		newPanel.setId(existingPanel.getId());
		
		findNamedPanelAndRenameIfFound(newPanelConfig.getPanelTitle());
		
		config.add(iPanel, newPanel);
	}	
	
	/**
	 * Any panel whose admin panel ID is absent from the profile is unlocked and loses the ID,
	 * becoming an ordinary user panel. Returns true if at least one panel changed.
	 */
	public boolean removeStaleProfilePanelReferences(DashboardBean profileDashboardBean) {
		
		if(config == null || config.size() == 0) {
			return false;
		}
		
		boolean anyChangesMade = false;
		
		for (DashboardPanelBean panelBean : config) {
			DashboardPanelConfigBean panelConfig = panelBean.getConfig();
			if(panelConfig != null) {
				String configAdminPanelID = panelConfig.getAdminPanelId();
				// We only care about profile panel references
				if(configAdminPanelID != null) {
					DashboardPanelBean profilePanel = profileDashboardBean.findPanelByAdminPanelID(configAdminPanelID);
					// If no profile panel exists with this ID then we must clear references to the ID
					// and unlock the panel so it can be removed
					if(profilePanel == null) {
						anyChangesMade = true;
						panelConfig.setLocked(false);
						panelConfig.setAdminPanelId(null);
					}
				}
			}
		}
		
		return anyChangesMade;
	}
	
	/**
	 * Flags every panel that has a config, and panels without one are skipped.
	 */
	public void setAllPanelsToModifiedByAdmin() {
		if(config == null || config.size() <= 0) {
			return;
		}
		
		for(DashboardPanelBean panel : config) {
			DashboardPanelConfigBean panelConfig = panel.getConfig();
			if(panelConfig != null) {
				panelConfig.setModifiedByAdmin(true);
			}
		}
	}

	/**
	 * Returns true when this dashboard changed and needs saving. Profile panels without a config
	 * are ignored, and on a non-empty dashboard so are those without an admin panel ID.
	 */
	public boolean mergeToProfileDashboard(DashboardBean profileDashboard) {
		boolean requiresUpdate = false;

		List<DashboardPanelBean> profileConfigs = profileDashboard.getConfig();
		if(profileConfigs != null && profileConfigs.size() > 0) {
		
			// Dashboard was previously empty - add all profile panels.
			boolean addAllProfilePanels = config == null || config.size() == 0;
			
			for(DashboardPanelBean profilePanelBean : profileConfigs) {
				DashboardPanelConfigBean profilePanelConfig = profilePanelBean.getConfig();
				if(profilePanelConfig != null) {
					if(addAllProfilePanels) {
						addProfilePanel(profilePanelBean);
						requiresUpdate = true;
					} else {
						boolean profilePanelLocked = profilePanelConfig.isLocked();
						String adminPanelID = profilePanelConfig.getAdminPanelId();
						if(adminPanelID != null) {
							DashboardPanelBean thisPanelBean = findPanelByAdminPanelID(adminPanelID);
							// An unlocked profile panel that is missing here stays missing.
							if(thisPanelBean == null) {
								if(profilePanelLocked) {
									// Locked profile panel is missing from the dashboard - add it back
									addProfilePanel(profilePanelBean);
									requiresUpdate = true;
								}
							} else {
								DashboardPanelConfigBean thisPanelConfig = thisPanelBean.getConfig();
								
								boolean thisPanelConfigLocked = thisPanelConfig.isLocked();
								boolean changedToLocked = !thisPanelConfigLocked && profilePanelLocked;
								boolean changedToUnlocked = thisPanelConfigLocked && !profilePanelLocked;
								boolean hasProfileChanges = !thisPanelBean.equalsProfile(profilePanelBean);
								
								// Only the first matching branch applies: replacement for
								// differing locked content, then a lock flip, then clearing a
								// modifiedByAdmin flag when nothing else changed. Content changes
								// in an unlocked profile panel are never copied.
								if(hasProfileChanges && profilePanelLocked) {
									// Replace content with profile
									replaceWithProfilePanel(thisPanelBean, profilePanelBean);
									requiresUpdate = true;
								} else if(changedToLocked || changedToUnlocked) {
									thisPanelConfig.setModifiedByAdmin(true);
									thisPanelConfig.setLocked(profilePanelLocked);
									requiresUpdate = true;
								} else if(thisPanelConfig.isModifiedByAdmin()) {
									thisPanelConfig.setModifiedByAdmin(false);
									requiresUpdate = true;
								}
							}
						}
					}
				}
			}
		}
		
		// Runs even when the profile has no panels, in which case every admin panel reference here
		// is cleared and unlocked.
		requiresUpdate |= removeStaleProfilePanelReferences(profileDashboard);
		
		return requiresUpdate;
	}
}
