{
 "bgType": 1,
 "bgWidth": 1240,
 "bgHeight": 1754,
 "bgColor": -6987,
 "bgRotation": 0,
 "objectsSelectedReference": "0",
 "objectsIds": [
  "shape1",
  "text1",
  "text2",
  "text3",
  "text4",
  "text5",
  "text6",
  "text7",
  "text8",
  "text9",
  "text10"
 ],
 "objectsBundle": {
  "text1": {
   "textTextString": "Business Camp",
   "objectHidden": false,
   "objectLocked": true,
   "textTextColor": {
    "interval1": {
     "textsIntervalsStart": 0,
     "textsIntervalsEnd": 13,
     "textsIntervalsColor": -7705313
    }
   },
   "textBold": {
    "interval1": {
     "textsIntervalsStart": 0,
     "textsIntervalsEnd": 13,
     "textsIntervalsBold": true
    }
   },
   "textTextFont": {
    "interval1": {
     "textsIntervalsStart": 0,
     "textsIntervalsEnd": 13,
     "textsIntervalsFont": "fonts/sfprotext_regular.ttf"
    }
   },
   "objectX": "80.0",
   "objectY": "80.0",
   "objectRotation": "0.0",
   "textTextSize": "72.0",
   "textTextAlign": 3,
   "textMaxWidth": "0.0"
  },
  "text2": {
   "textTextString": "+91 9876543210",
   "objectHidden": false,
   "objectLocked": true,
   "textTextColor": {
    "interval1": {
     "textsIntervalsStart": 0,
     "textsIntervalsEnd": 14,
     "textsIntervalsColor": -12895429
    }
   },
   "textBold": {
    "interval1": {
     "textsIntervalsStart": 0,
     "textsIntervalsEnd": 14,
     "textsIntervalsBold": false
    }
   },
   "textTextFont": {
    "interval1": {
     "textsIntervalsStart": 0,
     "textsIntervalsEnd": 14,
     "textsIntervalsFont": "fonts/sfprotext_regular.ttf"
    }
   },
   "objectX": "260.0",
   "objectY": "1545.0",
   "objectRotation": "0.0",
   "textTextSize": "28.0",
   "textTextAlign": 3,
   "textMaxWidth": "0.0"
  },
  "text3": {
   "textTextString": "Secondary No",
   "objectHidden": false,
   "objectLocked": true,
   "textTextColor": {
    "interval1": {
     "textsIntervalsStart": 0,
     "textsIntervalsEnd": 12,
     "textsIntervalsColor": -12895429
    }
   },
   "textBold": {
    "interval1": {
     "textsIntervalsStart": 0,
     "textsIntervalsEnd": 12,
     "textsIntervalsBold": false
    }
   },
   "textTextFont": {
    "interval1": {
     "textsIntervalsStart": 0,
     "textsIntervalsEnd": 12,
     "textsIntervalsFont": "fonts/sfprotext_regular.ttf"
    }
   },
   "objectX": "560.0",
   "objectY": "1545.0",
   "objectRotation": "0.0",
   "textTextSize": "28.0",
   "textTextAlign": 3,
   "textMaxWidth": "0.0"
  },
  "text4": {
   "textTextString": "businesscampbusiness@gmail.com",
   "objectHidden": false,
   "objectLocked": true,
   "textTextColor": {
    "interval1": {
     "textsIntervalsStart": 0,
     "textsIntervalsEnd": 30,
     "textsIntervalsColor": -12895429
    }
   },
   "textBold": {
    "interval1": {
     "textsIntervalsStart": 0,
     "textsIntervalsEnd": 30,
     "textsIntervalsBold": false
    }
   },
   "textTextFont": {
    "interval1": {
     "textsIntervalsStart": 0,
     "textsIntervalsEnd": 30,
     "textsIntervalsFont": "fonts/sfprotext_regular.ttf"
    }
   },
   "objectX": "260.0",
   "objectY": "1600.0",
   "objectRotation": "0.0",
   "textTextSize": "28.0",
   "textTextAlign": 3,
   "textMaxWidth": "0.0"
  },
  "text5": {
   "textTextString": "www.businesscamp.com",
   "objectHidden": false,
   "objectLocked": true,
   "textTextColor": {
    "interval1": {
     "textsIntervalsStart": 0,
     "textsIntervalsEnd": 20,
     "textsIntervalsColor": -7705313
    }
   },
   "textBold": {
    "interval1": {
     "textsIntervalsStart": 0,
     "textsIntervalsEnd": 20,
     "textsIntervalsBold": false
    }
   },
   "textTextFont": {
    "interval1": {
     "textsIntervalsStart": 0,
     "textsIntervalsEnd": 20,
     "textsIntervalsFont": "fonts/sfprotext_regular.ttf"
    }
   },
   "objectX": "80.0",
   "objectY": "180.0",
   "objectRotation": "0.0",
   "textTextSize": "30.0",
   "textTextAlign": 3,
   "textMaxWidth": "0.0"
  },
  "text6": {
   "textTextString": "Akshaya Nagar 1st Block 1st Cross, Near Rammurthy Nagar, M. G road, Banglore-560016",
   "objectHidden": false,
   "objectLocked": true,
   "textTextColor": {
    "interval1": {
     "textsIntervalsStart": 0,
     "textsIntervalsEnd": 83,
     "textsIntervalsColor": -12895429
    }
   },
   "textBold": {
    "interval1": {
     "textsIntervalsStart": 0,
     "textsIntervalsEnd": 83,
     "textsIntervalsBold": false
    }
   },
   "textTextFont": {
    "interval1": {
     "textsIntervalsStart": 0,
     "textsIntervalsEnd": 83,
     "textsIntervalsFont": "fonts/sfprotext_regular.ttf"
    }
   },
   "objectX": "80.0",
   "objectY": "230.0",
   "objectRotation": "0.0",
   "textTextSize": "26.0",
   "textTextAlign": 3,
   "textMaxWidth": "760.0"
  },
  "text7": {
   "textTextString": "Facebook",
   "objectHidden": false,
   "objectLocked": true,
   "textTextColor": {
    "interval1": {
     "textsIntervalsStart": 0,
     "textsIntervalsEnd": 8,
     "textsIntervalsColor": -7705313
    }
   },
   "textBold": {
    "interval1": {
     "textsIntervalsStart": 0,
     "textsIntervalsEnd": 8,
     "textsIntervalsBold": false
    }
   },
   "textTextFont": {
    "interval1": {
     "textsIntervalsStart": 0,
     "textsIntervalsEnd": 8,
     "textsIntervalsFont": "fonts/sfprotext_regular.ttf"
    }
   },
   "objectX": "260.0",
   "objectY": "1665.0",
   "objectRotation": "0.0",
   "textTextSize": "24.0",
   "textTextAlign": 3,
   "textMaxWidth": "0.0"
  },
  "text8": {
   "textTextString": "Twitter",
   "objectHidden": false,
   "objectLocked": true,
   "textTextColor": {
    "interval1": {
     "textsIntervalsStart": 0,
     "textsIntervalsEnd": 7,
     "textsIntervalsColor": -7705313
    }
   },
   "textBold": {
    "interval1": {
     "textsIntervalsStart": 0,
     "textsIntervalsEnd": 7,
     "textsIntervalsBold": false
    }
   },
   "textTextFont": {
    "interval1": {
     "textsIntervalsStart": 0,
     "textsIntervalsEnd": 7,
     "textsIntervalsFont": "fonts/sfprotext_regular.ttf"
    }
   },
   "objectX": "500.0",
   "objectY": "1665.0",
   "objectRotation": "0.0",
   "textTextSize": "24.0",
   "textTextAlign": 3,
   "textMaxWidth": "0.0"
  },
  "text9": {
   "textTextString": "Instagram",
   "objectHidden": false,
   "objectLocked": true,
   "textTextColor": {
    "interval1": {
     "textsIntervalsStart": 0,
     "textsIntervalsEnd": 9,
     "textsIntervalsColor": -7705313
    }
   },
   "textBold": {
    "interval1": {
     "textsIntervalsStart": 0,
     "textsIntervalsEnd": 9,
     "textsIntervalsBold": false
    }
   },
   "textTextFont": {
    "interval1": {
     "textsIntervalsStart": 0,
     "textsIntervalsEnd": 9,
     "textsIntervalsFont": "fonts/sfprotext_regular.ttf"
    }
   },
   "objectX": "740.0",
   "objectY": "1665.0",
   "objectRotation": "0.0",
   "textTextSize": "24.0",
   "textTextAlign": 3,
   "textMaxWidth": "0.0"
  },
  "text10": {
   "textTextString": "LinkedIn",
   "objectHidden": false,
   "objectLocked": true,
   "textTextColor": {
    "interval1": {
     "textsIntervalsStart": 0,
     "textsIntervalsEnd": 8,
     "textsIntervalsColor": -7705313
    }
   },
   "textBold": {
    "interval1": {
     "textsIntervalsStart": 0,
     "textsIntervalsEnd": 8,
     "textsIntervalsBold": false
    }
   },
   "textTextFont": {
    "interval1": {
     "textsIntervalsStart": 0,
     "textsIntervalsEnd": 8,
     "textsIntervalsFont": "fonts/sfprotext_regular.ttf"
    }
   },
   "objectX": "980.0",
   "objectY": "1665.0",
   "objectRotation": "0.0",
   "textTextSize": "24.0",
   "textTextAlign": 3,
   "textMaxWidth": "0.0"
  },
  "shape1": {
   "shapeWidth": "153.0",
   "shapeHeight": "153.0",
   "objectHidden": false,
   "objectLocked": true,
   "shapeImageSrc": {
    "imgSrcPath": "/elegant/res/logo.png",
    "imgSrcSourceType": "local_file",
    "imgSrcAssetFolder": false
   },
   "objectX": "80.0",
   "objectY": "1530.0",
   "objectRotation": "0.0",
   "shapeType": 1
  }
 }
}
