{
 "bgType": 1,
 "bgWidth": 1240,
 "bgHeight": 1754,
 "bgColor": -1249281,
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
     "textsIntervalsEnd": 13
    }
   },
   "textBold": {
    "interval1": {
     "textsIntervalsStart": 0,
     "textsIntervalsEnd": 13
    }
   },
   "textTextFont": {
    "interval1": {
     "textsIntervalsStart": 0,
     "textsIntervalsEnd": 13
    }
   }
  },
  "text2": {
   "textTextString": "+91 9876543210",
   "objectHidden": false,
   "objectLocked": true,
   "textTextColor": {
    "interval1": {
     "textsIntervalsStart": 0,
     "textsIntervalsEnd": 14
    }
   },
   "textBold": {
    "interval1": {
     "textsIntervalsStart": 0,
     "textsIntervalsEnd": 14
    }
   },
   "textTextFont": {
    "interval1": {
     "textsIntervalsStart": 0,
     "textsIntervalsEnd": 14
    }
   }
  },
  "text3": {
   "textTextString": "Secondary No",
   "objectHidden": false,
   "objectLocked": true,
   "textTextColor": {
    "interval1": {
     "textsIntervalsStart": 0,
     "textsIntervalsEnd": 12
    }
   },
   "textBold": {
    "interval1": {
     "textsIntervalsStart": 0,
     "textsIntervalsEnd": 12
    }
   },
   "textTextFont": {
    "interval1": {
     "textsIntervalsStart": 0,
     "textsIntervalsEnd": 12
    }
   }
  },
  "text4": {
   "textTextString": "businesscampbusiness@gmail.com",
   "objectHidden": false,
   "objectLocked": true,
   "textTextColor": {
    "interval1": {
     "textsIntervalsStart": 0,
     "textsIntervalsEnd": 30
    }
   },
   "textBold": {
    "interval1": {
     "textsIntervalsStart": 0,
     "textsIntervalsEnd": 30
    }
   },
   "textTextFont": {
    "interval1": {
     "textsIntervalsStart": 0,
     "textsIntervalsEnd": 30
    }
   }
  },
  "text5": {
   "textTextString": "www.businesscamp.com",
   "objectHidden": false,
   "objectLocked": true,
   "textTextColor": {
    "interval1": {
     "textsIntervalsStart": 0,
     "textsIntervalsEnd": 20
    }
   },
   "textBold": {
    "interval1": {
     "textsIntervalsStart": 0,
     "textsIntervalsEnd": 20
    }
   },
   "textTextFont": {
    "interval1": {
     "textsIntervalsStart": 0,
     "textsIntervalsEnd": 20
    }
   }
  },
  "text6": {
   "textTextString": "Akshaya Nagar 1st Block 1st Cross, Near Rammurthy Nagar, M. G road, Banglore-560016",
   "objectHidden": false,
   "objectLocked": true,
   "textTextColor": {
    "interval1": {
     "textsIntervalsStart": 0,
     "textsIntervalsEnd": 83
    }
   },
   "textBold": {
    "interval1": {
     "textsIntervalsStart": 0,
     "textsIntervalsEnd": 83
    }
   },
   "textTextFont": {
    "interval1": {
     "textsIntervalsStart": 0,
     "textsIntervalsEnd": 83
    }
   }
  },
  "text7": {
   "textTextString": "Facebook",
   "objectHidden": false,
   "objectLocked": true,
   "textTextColor": {
    "interval1": {
     "textsIntervalsStart": 0,
     "textsIntervalsEnd": 8
    }
   },
   "textBold": {
    "interval1": {
     "textsIntervalsStart": 0,
     "textsIntervalsEnd": 8
    }
   },
   "textTextFont": {
    "interval1": {
     "textsIntervalsStart": 0,
     "textsIntervalsEnd": 8
    }
   }
  },
  "text8": {
   "textTextString": "Twitter",
   "objectHidden": false,
   "objectLocked": true,
   "textTextColor": {
    "interval1": {
     "textsIntervalsStart": 0,
     "textsIntervalsEnd": 7
    }
   },
   "textBold": {
    "interval1": {
     "textsIntervalsStart": 0,
     "textsIntervalsEnd": 7
    }
   },
   "textTextFont": {
    "interval1": {
     "textsIntervalsStart": 0,
     "textsIntervalsEnd": 7
    }
   }
  },
  "text9": {
   "textTextString": "Instagram",
   "objectHidden": false,
   "objectLocked": true,
   "textTextColor": {
    "interval1": {
     "textsIntervalsStart": 0,
     "textsIntervalsEnd": 9
    }
   },
   "textBold": {
    "interval1": {
     "textsIntervalsStart": 0,
     "textsIntervalsEnd": 9
    }
   },
   "textTextFont": {
    "interval1": {
     "textsIntervalsStart": 0,
     "textsIntervalsEnd": 9
    }
   }
  },
  "text10": {
   "textTextString": "LinkedIn",
   "objectHidden": false,
   "objectLocked": true,
   "textTextColor": {
    "interval1": {
     "textsIntervalsStart": 0,
     "textsIntervalsEnd": 8
    }
   },
   "textBold": {
    "interval1": {
     "textsIntervalsStart": 0,
     "textsIntervalsEnd": 8
    }
   },
   "textTextFont": {
    "interval1": {
     "textsIntervalsStart": 0,
     "textsIntervalsEnd": 8
    }
   }
  },
  "shape1": {
   "shapeWidth": "153.0",
   "shapeHeight": "153.0",
   "objectHidden": false,
   "objectLocked": true,
   "shapeImageSrc": {
    "imgSrcPath": "/corporate/res/logo.png",
    "imgSrcSourceType": "local_file",
    "imgSrcAssetFolder": false
   }
  }
 }
}
